/*
 * Draws each node of the imported-files tree. DefaultTreeCellRenderer first applies selection and
 * focus painting, and then the text, icon and foreground are replaced according to the node type.
 * CNPJ nodes show the formatted CNPJ and a contributor name, year nodes show their year string,
 * and escrituração leaves show their period. Escrituração leaves get an icon matching their state,
 * and every other node gets a folder image.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.arvores.arquivoimportado;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.icones.EnumIconesEstadosEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ArvoreArquivoImportadoTreeCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        // For DefaultTreeCellRenderer this call returns the renderer itself, so label and this are
        // one object and the returned component carries the changes below.
        JLabel label = (JLabel) super.getTreeCellRendererComponent(tree,
                value, selected, expanded, leaf, row, hasFocus);
        NoDaArvore no = (NoDaArvore) value;
        String texto = getText(no);
        ImageIcon icone = getIcone(no);
        // Forces black text, overriding the selected or unselected text colour the superclass just
        // set.
        label.setForeground(Color.BLACK);
        label.setText(texto);
        label.setIcon(icone);
        return this;
    }

    protected ImageIcon getIcone(NoDaArvore no) {
        if (no.getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.OBJ_MASTER
                && no.getObjetoDoNo() instanceof Escrituracao) {
            Escrituracao escrituracao = (Escrituracao) no
                    .getObjetoDoNo();
            // The icon constant is looked up by the state's toString name, and Enum.valueOf throws
            // IllegalArgumentException when no constant has that name.
            return EnumIconesEstadosEscrituracao.valueOf(escrituracao.getEstado().toString()).getIcone();
        } else {
            // Non-escrituração nodes load the folder image from the classpath again on every call.
            ImageIcon imagem = new ImageIcon(
                    EnumIconesEstadosEscrituracao.class
                            .getResource("/imagens/icones/geral/PastaFechar_16px.png"));
            return imagem;
        }
    }

    protected String getText(NoDaArvore no) {
        // obtem o cnpj da escrituracao do no em questao.
        if (no.getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.CNPJ) {
            Escrituracao objMaster = (Escrituracao) no.getObjetoDoNo();
            // prepara o texto para ser visualizado
            String nomeCNPJ;
            try {
                // The name comes from the most recent escrituração with this CNPJ, queried each
                // time the node is painted; on ExcecaoBanco the name from the node's own
                // escrituração is shown instead.
                nomeCNPJ = ControleEscrituracao.getSingleton().getEscrituracaoMaisRecentePorCNPJ(objMaster.getCnpj()).getNomeContribuinte();
            } catch (ExcecaoBanco e) {
                return Formatador.getCNPJFormatado(objMaster.getCnpj()) + " - " + objMaster.getNomeContribuinte();
            }
            return Formatador.getCNPJFormatado(objMaster.getCnpj()) + " - " + nomeCNPJ;
        } // obtem o ano da escrituracao.
        else if (no.getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.ANO) {
            // prepara o texto para ser visualizado
            return (String) no.getObjetoDoNo();
        } // obtem o periodo da escrituracao
        else if (no.getTipoDoNo() == EnumTipoNoArvoreArquivosImportados.OBJ_MASTER) {
            // obtem a escrituracao do no
            Escrituracao objMaster = (Escrituracao) no.getObjetoDoNo();
            // prepara o texto para ser visualizado

            String corrompido = objMaster.isHashOk() ? "" : "CORROMPIDO - ";
            String codScp = "";
            // A null, empty or whitespace-only code adds nothing; a code "123" adds " - (SCP:
            // 123)".
            if (objMaster.getCodScp() != null
                    && !"".equals(objMaster.getCodScp().trim())) {
                codScp = " - (SCP: " + objMaster.getCodScp() + ")";
            }
            // A leaf whose hash check fails is prefixed "CORROMPIDO - ", followed by the two dates
            // joined by " a ".
            return corrompido
                    + Formatador.dateParaString(objMaster.getDataInicial())
                    + " a "
                    + Formatador.dateParaString(objMaster.getDataFinal())
                    + codScp;
        }
        // Any other node type, such as FORMA, gets null text.
        return null;
    }

}
