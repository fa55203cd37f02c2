/*
 * Renders the nodes that the imported-file tree model creates, all of them NoDaArvore instances.
 * Each call keeps the selection background, border and font that DefaultTreeCellRenderer sets up,
 * then replaces the colour, text and icon. The text depends on the node type: CNPJ folders show
 * the contributor identification, year folders show their stored string, form folders show the
 * enum description, and leaves show the period and book number. Leaf icons follow the escrituracao
 * state, or a fixed icon for a dado agregado.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado;

import br.gov.tordetra.sped.contabil.pva.fronteira.icones.EnumIconesEstadosEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.icones.EnumIconesPVA;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.comum.util.Formatador;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws every node in black with text and icon chosen by node type; returns this, the label
 * already set up by the superclass.
 */
public class ArvoreArquivoImportadoTreeCellRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The cast holds because DefaultTreeCellRenderer is itself a JLabel and returns itself, so
        // label and this are the same object.
        JLabel label = ((JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus));
        NoDaArvore no = (NoDaArvore) value;
        String texto = getText(no);
        ImageIcon icone = getIcone(no);

        // Setting black after the superclass call also overrides its selected-text colour, so
        // selected rows keep black text.
        label.setForeground(Color.BLACK);
        label.setText(texto);
        label.setIcon(icone);

        return this;
    }

    /**
     * Every non-leaf node, including CNPJ, year and form folders, gets the same folder image, and
     * a new ImageIcon is loaded from the classpath on every call.
     */
    protected ImageIcon getIcone(NoDaArvore no) {
        if (no.getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.OBJ_MASTER) {
            if (no.getObjetoDoNo() instanceof Escrituracao) {
                Escrituracao escrituracao = (Escrituracao) no.getObjetoDoNo();
                // The entity state name must match a constant of EnumIconesEstadosEscrituracao,
                // otherwise valueOf throws IllegalArgumentException during painting.
                return EnumIconesEstadosEscrituracao.valueOf(escrituracao.getEstado().toString()).getIcone();
            } else
                return EnumIconesPVA.ICONE_DADOAGREGADO.getIcone();
        } else
            return new ImageIcon(EnumIconesEstadosEscrituracao.class.getResource("/imagens/icones/geral/PastaFechar_16px.png"));
    }

    protected String getText(NoDaArvore no) {
        if (no.getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.CNPJ) {
            EntidadeDeArquivoImportado objMaster = (EntidadeDeArquivoImportado) no.getObjetoDoNo();
            // Unlike the node identifier, a NIRE made only of blanks is left out here.
            String nire = ((objMaster.getNire() == null || objMaster.getNire().trim().equals("")) ? "" : (objMaster.getNire() + " - "));
            // getCodScp must not return null, because length() is called on it directly.
            String scp = (objMaster.getCodScp().length() > 0 ? (objMaster.getCodScp() + " - ") : "");
            // Example: NIRE "9" and an empty codScp give the formatted CNPJ, then " - 9 - ", then
            // the name.
            return Formatador.getCNPJFormatado(objMaster.getCnpj()) + " - " + nire + scp + objMaster.getNomeContribuinte();
        } else if (no.getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.ANO) {
            // The year node's object is the string that the model cut from the formatted final
            // date, so the cast to String holds.
            return (String) no.getObjetoDoNo();
        } else if (no.getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.FORMA) {
            return ((EnumFormaEscrituracao) no.getObjetoDoNo()).getDescricao();
        } else if (no.getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.OBJ_MASTER) {
            EntidadeDeArquivoImportado objMaster = (EntidadeDeArquivoImportado) no.getObjetoDoNo();
            // The prefix is shown whenever the hash check fails, so a corrupted file still appears
            // in the tree, marked as such.
            String corrompido = objMaster.isHashOk() ? "" : "CORROMPIDO - ";
            return corrompido + Formatador.dateParaString(objMaster.getDataInicial()) + " a " + Formatador.dateParaString(objMaster.getDataFinal()) + " - N\u00famero de Ordem: "
                    + objMaster.getNumeroLivro();
        }
        // Nodes of no known type, such as the invisible root, get null text.
        return null;
    }

}
