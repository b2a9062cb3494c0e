package app.sms;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;

public class ContentDigestProvider implements DigestCalculatorProvider {
   private final byte[] data;

   public ContentDigestProvider(byte[] data) {
      this.data = data;
   }

   @Override
   public DigestCalculator get(final AlgorithmIdentifier algorithm) {
      // hands out the fixed bytes instead of computing them from the stream
      return new DigestCalculator() {
         @Override
         public AlgorithmIdentifier getAlgorithmIdentifier() {
            return algorithm;
         }

         @Override
         public byte[] getDigest() {
            return data;
         }

         @Override
         public OutputStream getOutputStream() {
            return new ByteArrayOutputStream();
         }
      };
   }
}
