/*
 * Writes HTML text into the JLabel named StatusBar: either a default line with the product version
 * or a two-line summary of an open escrituração. The version suffix is built once, when the
 * singleton is first created, and both texts reuse it.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.statusbar;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;

import javax.swing.JLabel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class StatusBar {

    private static StatusBar singleton;
    /**
     * Set together with singleton; because the setters are instance methods, it is always filled
     * before any text that uses it is built.
     */
    private static String versao;

    public static synchronized StatusBar getSingleton() {
        if (singleton == null) {
            singleton = new StatusBar();
            versao = "  [versão: " + VersaoAplicativo.getVersaoProduto() + " (java" + System.getProperty("java.version") + " - " + VariaveisAmbiente.getArquiteturaJvm() 
            + " bits)] <b>Sistema Operacional: </b>" + VariaveisAmbiente.getInformacoesSo();
        }
        return singleton;
    }

    public void setTextoStatusBar(String texto) {
        JLabel statusBar = (JLabel) PlataformaPPGD.getPlataforma().getSwingEngine().find("StatusBar");
        // Clears child components from the label and repaints it before the new text is set.
        statusBar.removeAll();
        statusBar.validate();
        statusBar.repaint();
        statusBar.setText(texto);
    }

    public void setTextoPadraoDaStatusBar() {
        JLabel statusBar = (JLabel) PlataformaPPGD.getPlataforma().getSwingEngine().find("StatusBar");
        statusBar.setText("<html><b>Sistema Público de Escrituração Digital - EFD Contribuições - </b>" + versao + "</html>");
    }

    public void setTextoStatusBarEscrituracao(Escrituracao escrituracao) {
        // Requires a non-null escrituração with a non-null descritor. The <br> puts the product
        // name and version on a second line, below the contributor, CNPJ, period and descritor
        // data.
        StringBuilder texto = new StringBuilder(200);
        texto.append("<html><b>Escrituração Aberta - Contribuinte: </b> ");
        texto.append(escrituracao.getNomeContribuinte());
        texto.append("<b> CNPJ: </b> ");
        texto.append(Formatador.getCPF_CNPJ(escrituracao.getCnpj()));
        texto.append(" <b>Período da Escrituração: </b> ");
        texto.append(Formatador.dateParaString(escrituracao.getDataInicial()));
        texto.append(" a ");
        texto.append(Formatador.dateParaString(escrituracao.getDataFinal()));
        texto.append("<b> ID do Descritor: </b>");
        texto.append(escrituracao.getDescritor().getId());
        texto.append("<b> Versão do Descritor: </b>");
        texto.append(escrituracao.getDescritor().getVersao());
        texto.append("<br><b>");
        texto.append(VersaoAplicativo.getNomeProduto());
        texto.append(" - </b>");
        texto.append(versao);
        texto.append("</html>");
        setTextoStatusBar(texto.toString());
    }

}
