/*
 * Swing tree that shows imported files grouped by ArvoreArquivoImportadoModel. It hides the root,
 * sets a renderer and a selection colour, and adds a click listener that opens the entity behind
 * the selected leaf. getEntidadeArquivoImportadoSelecionado lets other code read the entity of the
 * selected leaf.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;

import java.awt.Color;
import java.util.List;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ArvoreArquivoImportado extends JTree {
    private static final long serialVersionUID = 3657699788223273846L;

    public ArvoreArquivoImportado(List<? extends EntidadeDeArquivoImportado> arquivosImportados) {
        super();
        // Hiding the root makes the identifier nodes show as the top-level entries.
        setRootVisible(false);
        setCellRenderer(new ArvoreArquivoImportadoTreeCellRenderer());
        setModel(new ArvoreArquivoImportadoModel(arquivosImportados));
        setUI(new BasicTreeUI());

        // Define uma cor propria para o fundo do item selecionado.
        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) getCellRenderer();
        renderer.setBackgroundSelectionColor(new Color(253, 232, 194));

        addMouseListener(new ArvoreArquivoImportadoListener(this));
        // A single click expands or collapses a node, in line with the listener, which also acts
        // on single clicks.
        setToggleClickCount(1);
    }

    public EntidadeDeArquivoImportado getEntidadeArquivoImportadoSelecionado() {
        // Returns null when nothing is selected, when a grouping node is selected, or when the
        // leaf's object is not an EntidadeDeArquivoImportado.
        if (getLastSelectedPathComponent() != null && ((NoDaArvore) getLastSelectedPathComponent()).getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.OBJ_MASTER) {
            Object objetoDoNo = ((NoDaArvore) getLastSelectedPathComponent()).getObjetoDoNo();
            if (objetoDoNo instanceof EntidadeDeArquivoImportado)
                return (EntidadeDeArquivoImportado) objetoDoNo;
            return null;
        } else
            return null;
    }

}
