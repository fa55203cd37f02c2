package br.gov.tordetra.sped.irpjpva.checainstancia;

import com.izforge.izpack.api.data.InstallData;
import com.izforge.izpack.api.installer.DataValidator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import javax.swing.JOptionPane;

/**
 * Installer validator that stops the installation when another PVA or installer instance holds the
 * lock file in the user's home directory.
 */
public class ChecaInstanciaAoInstalar implements DataValidator {

	private static FileLock lockMantido;

	private static final String MESSAGE_ERROR = "A instala\u00e7\u00e3o ser\u00e1 interrompida pois foi encontrada outra\n" +
                                                "inst\u00e2ncia do PVA ou instalador sendo executada.\n" +
                                                "Por favor, feche o aplicativo PVA e os instaladores e \n" +
                                                "reinicie o processo de instala\u00e7\u00e3o.";

	private void testaLock() {
		if (lockMantido != null) {
			// Lock already held by this same process: a second handle on the file would release it
			// when closed or collected
			return;
		}
		String diretorioHome = System.getProperty("user.home") + File.separator + ".spedecf" + File.separator;
		new File(diretorioHome).mkdirs();

		// The file and its lock stay open so the lock is held while this process runs
		FileLock lock = null;
		try {
			RandomAccessFile raf = new RandomAccessFile(diretorioHome + "TryLock.txt", "rw");
			// tryLock returns null when another process holds the lock; the process then shows the
			// message and exits with status 1.
			lock = raf.getChannel().tryLock();
			if(lock == null){
				JOptionPane.showMessageDialog(null, MESSAGE_ERROR);
				// Exits the whole installer instead of returning a failing Status, so
				// getErrorMessageId is never needed.
				System.exit(1);
			}
			lockMantido = lock;
		} catch (OverlappingFileLockException e) {
			// Lock already held by this same process
		} catch (IOException e) {
			e.printStackTrace();
			// Any I/O failure opening or locking the file also ends the process with status 1.
			System.exit(1);
		}
	}

	@Override
	public boolean getDefaultAnswer() {
		return true;
	}

	@Override
	public String getErrorMessageId() {
		return null;
	}

	@Override
	public String getWarningMessageId() {
		return null;
	}

	@Override
	public Status validateData(InstallData arg0) {
		// Always returns OK; a conflict never reaches here, because testaLock exits first.
		testaLock();

		return Status.OK;
	}


	public static void main(String[] args) {
		System.out.println("TESTE - INICIO");
		
		ChecaInstanciaAoInstalar instance = new ChecaInstanciaAoInstalar();
		instance.testaLock();
		
		// The second call in the same process finds the lock already held and continues.
		instance.testaLock();
		
		System.out.println("TESTE - FIM");
	}

}
