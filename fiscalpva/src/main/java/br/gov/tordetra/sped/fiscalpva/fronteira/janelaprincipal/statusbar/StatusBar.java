/*
 * Writes HTML text into the platform label found under the name "StatusBar". The text is either a
 * default product line or a summary of the open bookkeeping, interstate operation (OIE) or
 * taxpayer. Each of these ends with the static version suffix, which is built only inside
 * getSingleton. So getSingleton must run before any text method, or the word "null" is appended.
 * atualizaStatusBar asks the control factory whether a bookkeeping is open and only then rewrites
 * the text. Outside production, or in the restricted beta, the label gets a red background.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.statusbar;

import br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.acoes.Acoes;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.fiscalpva.versao.VersaoAplicativo;

import java.awt.Color;

import javax.swing.JLabel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class StatusBar {
	
	private static StatusBar singleton;
	/**
	 * Stays null until the first getSingleton call builds it.
	 */
	private static String versao;
	
	public static synchronized StatusBar getSingleton() {
		if(singleton == null) {
			singleton = new StatusBar();
			// Combines the product version with the running JVM's java.version property.
			versao = "  [versão: "+ VersaoAplicativo.getVersaoProduto()+" (java"+System.getProperty("java.version")+")]";
			if(!VariaveisAmbiente.isProducao() || Acoes.isVersaoBetaContribuinte) {
				// When both conditions hold, the beta label wins over the environment name.
				String nomeVersaoBarraStatus = Acoes.isVersaoBetaContribuinte ? "Versão Beta-Limitações Aplicadas" : VariaveisAmbiente.getEnvironment();
				versao += " - " + nomeVersaoBarraStatus;
				JLabel statusBar = (JLabel) PlataformaPPGD.getPlataforma().getSwingEngine().find("StatusBar");
				// The label's children are removed and the label is relaid out and repainted
				// before it is made opaque, since the red background only shows on an opaque
				// label.
				statusBar.removeAll();
				statusBar.validate();
				statusBar.repaint();
				statusBar.setOpaque(true);
				statusBar.setBackground(Color.red);
			}
		}
		return singleton;
	}
	
	public void setTextoStatusBar(String texto) {
		JLabel statusBar = (JLabel) PlataformaPPGD.getPlataforma().getSwingEngine().find("StatusBar");
		statusBar.removeAll();
		statusBar.validate();
		statusBar.repaint();
		statusBar.setText(texto);
		// In development the red marker is reapplied on every text change, on top of the one set
		// in getSingleton.
		if(VariaveisAmbiente.isDesenvolvimento()) {
			statusBar.setOpaque(true);
			statusBar.setBackground(Color.red);
		}
	}
	
	public void setTextoPadraoDaStatusBar() {
		JLabel statusBar = (JLabel) PlataformaPPGD.getPlataforma().getSwingEngine().find("StatusBar");
		statusBar.setText("<html><b>Sped Fiscal - Sistema Público de Escrituração Digital - Fiscal</b>"+versao+"</html>");
	}
	
	public void setTextoStatusBarEscrituracao(EscrituracaoFiscal escrituracao) {
		// A document longer than 11 characters is labelled CNPJ, otherwise CPF; an 11-digit number
		// gives CPF and a 14-digit one gives CNPJ.
		String cpfCnpj = (escrituracao.getCpfCnpj().length() > 11) ? "CNPJ" : "CPF";
		// Two lines separated by br: bookkeeping state, taxpayer, document, IE, UF, period and
		// descriptor id/version, then the product name and version suffix.
		setTextoStatusBar("<html><b>Escrituração Aberta ("+escrituracao.getEstado().getDescricao()+")</b>        <b>Contribuinte - </b> "+escrituracao.getNomeContribuinte()
			+"        <b>"+cpfCnpj+" - </b> "+Formatador.getCPF_CNPJ(escrituracao.getCpfCnpj())
			+"        <b>IE - </b> "+escrituracao.getIe()+"        <b>UF - </b> "+escrituracao.getUf()+"         <b>Período da Escrituração - </b> "
			+Formatador.dateParaString(escrituracao.getDataInicial()) +" a "+Formatador.dateParaString(escrituracao.getDataFinal())
			+"<b> Id / Versão  Descritor - </b>"+escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor()
			+" / "+ escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao() +"<br>"+VersaoAplicativo.getNomeProduto()+versao+"</html>");
			
	}	
	
	public void setTextoStatusBarOIE(OIE oie) {
		String cpfCnpj = (oie.getCpfCnpj().length() > 11) ? "CNPJ" : "CPF";
		// The descriptor version shown is chosen from the OIE's final date through
		// EnumXmlDescritorOIE, not read from the OIE.
		setTextoStatusBar("<html><b>Operação Interestadual (OIE) Aberta - </b>        <b>Contribuinte - </b> "+oie.getNomeContribuinte()
			+"        <b>"+cpfCnpj+" - </b> "+Formatador.getCPF_CNPJ(oie.getCpfCnpj())
			+"        <b>IE - </b> "+oie.getIe()+"         <b>Período da Escrituração - </b> "
			+Formatador.dateParaString(oie.getDataInicial()) +" a "+Formatador.dateParaString(oie.getDataFinal())
			+"<b> Id / Versão  Descritor - </b>"+(EnumXmlDescritorOIE.get(oie.getDataFinal())).getVersao()			
			+"<br>"+VersaoAplicativo.getNomeProduto()+versao+"</html>");		
	}
	
	public void setTextoStatusBarContribuinte(Contribuinte contribuinte){
		String cpfCnpj = (contribuinte.getCpfCnpj().length() > 11) ? "CNPJ" : "CPF";
		// Unlike the other summaries, this one shows no name or period, only the document and IE.
		setTextoStatusBar("<html><b>Contribuinte Aberto - </b>        <b>"+cpfCnpj+" - </b> "+Formatador.getCPF_CNPJ(contribuinte.getCpfCnpj())
			+"        <b>IE - </b> "+contribuinte.getIe()+"        <br>"+VersaoAplicativo.getNomeProduto()+versao+"</html>");
	}
	
	public void atualizaStatusBar(){
		// The control is fetched anew on each call; with no bookkeeping open, the current text is
		// left unchanged.
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
		boolean escrituracaoAberta = controleAbrirEscrituracao.isEscrituracaoAberta();
		if(escrituracaoAberta){
			setTextoStatusBarEscrituracao(controleAbrirEscrituracao.getEscrituracaoAberta());
		}
	}
	
	
}
