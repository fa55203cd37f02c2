/*
 * Swing tree of imported escriturações that the model groups into CNPJ, year and escrituração
 * nodes. The constructor hides the root and installs the custom renderer, the model built from the
 * list, a basic UI, a selection colour and a click listener that opens escriturações.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.arvores.arquivoimportado;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;

import java.awt.Color;
import java.util.List;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ArvoreArquivoImportado extends JTree {
    
    private static final long serialVersionUID = 4578499185672133043L;
    
    public ArvoreArquivoImportado(List<? extends Escrituracao> arquivosImportados){
        
        setRootVisible(false);

        setCellRenderer(new ArvoreArquivoImportadoTreeCellRenderer());

        setModel(new ArvoreArquivoImportadoModel(arquivosImportados));

        setUI(new BasicTreeUI());
        // The cast holds because the renderer installed above is a DefaultTreeCellRenderer
        // subclass.
        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) getCellRenderer();
        renderer.setBackgroundSelectionColor(new Color(253, 232, 194));
        
        addMouseListener(new ArvoreArquivoImportadoListener(this));
        
        // A single click expands or collapses a CNPJ or year node, the same single click the
        // listener uses to open an escrituração.
        setToggleClickCount(1);
    }
    
    public Escrituracao getEntidadeArquivoImportadoSelecionado() {
        // Only an OBJ_MASTER leaf yields an escrituração; no selection, or a CNPJ or year node,
        // gives null.
        if (getLastSelectedPathComponent() != null){
            if (((NoDaArvore) getLastSelectedPathComponent()).getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.OBJ_MASTER){
                Object objetoDoNo = ((NoDaArvore) getLastSelectedPathComponent()).getObjetoDoNo();
                return (Escrituracao) objetoDoNo;
            }            
        }
        return null;
    }


}
