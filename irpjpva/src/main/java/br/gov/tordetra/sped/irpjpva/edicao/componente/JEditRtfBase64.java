/*
 * File-chooser field that lets the user pick an RTF file and stores the file's whole content as
 * Base64 text, both in the visible description and in the field's value. The button from
 * getBtnPopUp toggles on isPopUpExibindo. When the flag is false it calls exibirPopUpOpcoes, which
 * builds a new chooser, shows it modally and encodes the chosen file. When it is true it calls
 * fecharPopUp, which clears the flag and drops the chooser, so the next click builds a fresh one.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditFileChooserSwixml;

import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class JEditRtfBase64 extends JEditFileChooserSwixml {

    private static final long serialVersionUID = 1L;

    /**
     * Holds a chooser only while one is in use; fecharPopUp sets it back to null.
     */
    protected FileChooserSelecionarArquivo popUp;

    @Override
    public void exibirPopUpOpcoes() {
        if (!isPopUpExibindo) {
            if (popUp == null) {
                try {
                    popUp = new FileChooserSelecionarArquivo("Selecione o arquivo RTF");
                    popUp.setAcceptAllFileFilterUsed(false);
                    // Only this RTF filter is offered; directories are still accepted so the user
                    // can navigate through folders.
                    popUp.addChoosableFileFilter(new FileFilter() {
                        @Override
                        public String getDescription() {
                            return "Documentos RTF (*.rtf)";
                        }

                        @Override
                        public boolean accept(File f) {
                            if (f.isDirectory()) {
                                return true;
                            }
                            // The extension check ignores case, so "Nota.RTF" is listed as well.
                            return f.getName().toLowerCase().endsWith(".rtf");
                        }
                    });
                    // This call blocks until the dialog closes; a cancel, or an approve with no
                    // file selected, goes to fecharPopUp.
                    int btnClicado = popUp.showOpenDialog(this);
                    if(popUp.getSelectedFile() != null && btnClicado == JFileChooser.APPROVE_OPTION) {
                        String caminho = popUp.getSelectedFile().getPath();
                        File arq = new File(caminho);
                        
                        // The whole file is read into memory, and Base64 turns every 3 bytes into
                        // 4 characters, so a 30000-byte file becomes a 40000-character value.
                        byte[] fileContent = Files.readAllBytes(arq.toPath());
                        String base64 = Base64.getEncoder().encodeToString(fileContent);
                        
                        txtDescricao.setText(base64);
                        informacao.setConteudo(base64);
                        // Marks the chooser as showing, so the next button click closes it instead
                        // of opening another.
                        isPopUpExibindo = true;
                        popUp.setVisible(true);
                    } else {
                        fecharPopUp();
                    }
                } catch (HeadlessException e) {
                    e.printStackTrace();
                    if (popUp != null) {
                        popUp.setVisible(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A chooser left over from an earlier call is closed here rather than shown again.
                fecharPopUp();
            }
        }
    }

    @Override
    protected void tornarPopUpFocusable(boolean focusable) {
        if (popUp != null) {
            popUp.setVisible(true);
        }
    }

    @Override
    protected void fecharPopUp() {
        isPopUpExibindo = false;
        if (popUp != null) {
            popUp.setVisible(false);
            popUp = null;
        }
    }

    @Override
    public JButton getBtnPopUp() {
        // The button is built once; later calls return the same button with its single listener.
        if (btnPopUp == null) {
            btnPopUp = new JButton();
            btnPopUp.setText("...");
            btnPopUp.setFocusable(false);
            btnPopUp.setPreferredSize(new java.awt.Dimension(26, 19));
            btnPopUp.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    if (!isPopUpExibindo) {
                        exibirPopUpOpcoes();
                        tornarPopUpFocusable(true);
                        FocusManager.getCurrentManager().focusNextComponent(popUp);
                    } else {
                        fecharPopUp();
                    }
                }
            });
            btnPopUp.getAccessibleContext().setAccessibleName("Procurar arquivo");
        }
        return btnPopUp;
    }
}
