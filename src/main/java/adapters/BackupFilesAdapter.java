package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrotor.authenticator.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists backup files by name; a tap hands the file's full path to the listener.
 */
public final class BackupFilesAdapter extends RecyclerView.Adapter<BackupFilesAdapter.FileViewHolder> {

    /** Told which backup file was tapped. */
    public interface OnFileClickListener {
        void onFileSelected(String path);
    }

    private final Context context;
    private final ArrayList<String> paths;
    private final OnFileClickListener listener;

    public BackupFilesAdapter(Context context, ArrayList<String> paths, OnFileClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_backup_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        final String path = paths.get(position);
        holder.name.setText(new File(path).getName());
        holder.itemView.setOnClickListener(v -> listener.onFileSelected(path));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FileViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.tvBackupFileName);
        }
    }
}
