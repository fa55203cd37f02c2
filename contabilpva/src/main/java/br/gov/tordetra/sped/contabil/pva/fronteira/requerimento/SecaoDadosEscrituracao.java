/*
 * Builds a read-only panel that shows an Escrituracao's identification data inside one tab titled
 * "Dados da Escrituração". Each field is a label and a non-editable text field placed on one row
 * of a two-column MigLayout, with a dashed placeholder where the value is null. The SCP row
 * appears only for descriptors from 3001 up that have a non-empty SCP code. The purpose row
 * appears only when the layout is not LEIAUTE_001. Everything is built once in the constructor and
 * no method updates it, so showing another escrituracao needs a new instance.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.comum.util.Formatador;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Requerimento - GUI
 * 
 *
 */
public class SecaoDadosEscrituracao extends JPanel {

	/**
	 * A row of '=' signs shown as a separator label after the purpose row.
	 */
	private static final String TEXTO_CAMPO_VAZIO = "=================================================================";
	private static final long serialVersionUID = 1L;
	/**
	 * Inner grid holding every label and field; it becomes the single tab's content.
	 */
	JPanel cmpDadosEscrituracao;
	
	public SecaoDadosEscrituracao(Escrituracao escrituracao) {
		criarTabedFolderDadosEscrituracao(escrituracao);
	}

	/**
	 * Cria o folder Dados da Escrituração
	 * 
	 */
	private void criarTabedFolderDadosEscrituracao(Escrituracao escrituracao) {
		setLayout(new MigLayout("fillx"));
		cmpDadosEscrituracao = UtilLayout.createJPanel();
		// Labels sit in the shrinking first column and fields in the growing second column; "span,
		// growx" on each field ends its row.
		cmpDadosEscrituracao.setLayout(new MigLayout("fillx", "[shrink] [grow]"));
		final JLabel lblIdentificacaoTitularEscrituracao = new JLabel("Identificação do Titular da Escrituração:");
		UtilLayout.formatSubTitle(lblIdentificacaoTitularEscrituracao);
		// "span" makes the subtitle take a whole row; the labels that follow use "gapleft 10" to
		// sit indented beneath it.
		cmpDadosEscrituracao.add(lblIdentificacaoTitularEscrituracao, "span, growx");
		JLabel lblNIRE = new JLabel("NIRE:");
		cmpDadosEscrituracao.add(lblNIRE, "gapleft 10");
		JTextField lbltxtNIRE = new JTextField();
		cmpDadosEscrituracao.add(lbltxtNIRE, "span, growx");
		lbltxtNIRE.setEditable(false);
		// A null value shows the dashed placeholder rather than an empty field.
		if (escrituracao.getNire()==null){
			lbltxtNIRE.setText("------------------");
		}else{
			lbltxtNIRE.setText(escrituracao.getNire());
		}
		
		JLabel lblCNPJ = new JLabel("CNPJ:");
		cmpDadosEscrituracao.add(lblCNPJ, "gapleft 10");
		JTextField lbltxtCNPJ = new JTextField();
		cmpDadosEscrituracao.add(lbltxtCNPJ, "span, growx");
		lbltxtCNPJ.setEditable(false);
		if (escrituracao.getCnpj()==null){
			lbltxtCNPJ.setText("------------------");
		}else{
			lbltxtCNPJ.setText(escrituracao.getCnpj());
		}
		
		// The && short-circuits, so getCodScp is only called for descriptors from 3001 up, and in
		// that case it must not be null; for example, descriptor 3001 with codScp "" adds no SCP
		// row.
		if(escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_3001.getIdDescritor() &&
				escrituracao.getCodScp().length() > 0){
			JLabel lblSCP = new JLabel("SCP:");
			cmpDadosEscrituracao.add(lblSCP, "gapleft 10");
			JTextField lbltxtSCP = new JTextField();
			cmpDadosEscrituracao.add(lbltxtSCP, "span, growx");
			lbltxtSCP.setEditable(false);
			lbltxtSCP.setText(escrituracao.getCodScp());
		}
		
		JLabel lblNomeEmpresarial = new JLabel("Nome Empresarial:");
		cmpDadosEscrituracao.add(lblNomeEmpresarial, "gapleft 10");
		JTextField lbltxtNomeEmpresarial = new JTextField();
		cmpDadosEscrituracao.add(lbltxtNomeEmpresarial, "span, growx");
		lbltxtNomeEmpresarial.setEditable(false);
		if (escrituracao.getNomeContribuinte()==null){
			lbltxtNomeEmpresarial.setText("------------------");
		}else{
			lbltxtNomeEmpresarial.setText(escrituracao.getNomeContribuinte());
		}
		
		final JLabel lblIdentificacaoEscrituracao = new JLabel("Identificação da Escrituração:");
		UtilLayout.formatSubTitle(lblIdentificacaoEscrituracao);
		cmpDadosEscrituracao.add(lblIdentificacaoEscrituracao,"span");
		JLabel lblForma = new JLabel("Forma da Escrituração Contábil:");
		cmpDadosEscrituracao.add(lblForma, "gapleft 10");
		JTextField lbltxtForma = new JTextField();
		cmpDadosEscrituracao.add(lbltxtForma, "span, growx");
		lbltxtForma.setEditable(false);
		if (escrituracao.getFormaEscrituracao()==null){
			lbltxtForma.setText("------------------");
		}else{
			// The text is shown as "code -- description".
			lbltxtForma.setText(escrituracao.getFormaEscrituracao().getCodigo() + " -- " + escrituracao.getFormaEscrituracao().getDescricao());
		}
		
		JLabel lblNatureza = new JLabel("Natureza do Livro:");
		cmpDadosEscrituracao.add(lblNatureza, "gapleft 10");
		JTextField lbltxtNatureza = new JTextField();
		cmpDadosEscrituracao.add(lbltxtNatureza, "span, growx");
		lbltxtNatureza.setEditable(false);
		if (escrituracao.getNaturezaLivro()==null){
			lbltxtNatureza.setText("------------------");
		}else{
			lbltxtNatureza.setText(escrituracao.getNaturezaLivro());
		}
		
		JLabel lblNumeroLivro = new JLabel("Número do Livro:");
		cmpDadosEscrituracao.add(lblNumeroLivro, "gapleft 10");
		JTextField lbltxtNumeroLivro = new JTextField();
		cmpDadosEscrituracao.add(lbltxtNumeroLivro, "span, growx");
		lbltxtNumeroLivro.setEditable(false);
		if (escrituracao.getNumeroLivro()==null){
			lbltxtNumeroLivro.setText("------------------");
		}else{
			// The book number is converted with String.valueOf for display.
			lbltxtNumeroLivro.setText(String.valueOf(escrituracao.getNumeroLivro()));
		}
		
		JLabel lblPeriodo = new JLabel("Período:");
		cmpDadosEscrituracao.add(lblPeriodo, "gapleft 10");
		JTextField lbltxtPeriodo = new JTextField();
		cmpDadosEscrituracao.add(lbltxtPeriodo, "span, growx");
		lbltxtPeriodo.setEditable(false);
		// Only the final date decides the placeholder; otherwise both dates are formatted with
		// Formatador and joined by " a ".
		if (escrituracao.getDataFinal()==null){
			lbltxtPeriodo.setText("------------------");
		}else{
			lbltxtPeriodo.setText(Formatador.dateParaString(escrituracao.getDataInicial())+" a "+Formatador.dateParaString(escrituracao.getDataFinal()));
		}
		
		JLabel lblHash = new JLabel("Identificação do Arquivo (hash):");
		cmpDadosEscrituracao.add(lblHash, "gapleft 10");
		JTextField lbltxtHash = new JTextField();
		cmpDadosEscrituracao.add(lbltxtHash, "span, growx");
		lbltxtHash.setEditable(false);
		// The placeholder depends on getHash, while the text shown is the toString of
		// getHashArquivoSemAssinatura.
		if (escrituracao.getHash()==null){
			lbltxtHash.setText("------------------");
		}else{
				lbltxtHash.setText(escrituracao.getHashArquivoSemAssinatura().toString());
		}
		
		//Se a escrituração for diferente de LEIAUTE 001 a finalidade foi incluida.
		
		if (!escrituracao.getLeiaute().equals(EnumLeiauteEscrituracao.LEIAUTE_001) ){

			//Sobre a Finalidade da Escrituração...
			
			final JLabel lblFinalidadeDaEscrituracao = new JLabel();
			cmpDadosEscrituracao.add(lblFinalidadeDaEscrituracao, "gapleft 10");
			lblFinalidadeDaEscrituracao.setText("Finalidade da Escrituração:");
			cmpDadosEscrituracao.add(lblFinalidadeDaEscrituracao);
			
			final JTextField lblTxtFinalidade = new JTextField();
			cmpDadosEscrituracao.add(lblTxtFinalidade, "span, growx");
			lblTxtFinalidade.setEditable(false);

			// getFinalidade must return a non-null value for every layout other than LEIAUTE_001,
			// since its code and description are read directly.
			lblTxtFinalidade.setText(escrituracao.getFinalidade().getCodigo() + " - " + escrituracao.getFinalidade().getDescricao());
			cmpDadosEscrituracao.add(lblTxtFinalidade, "span, growx");
			
			// The separator spans the full width and closes the section.
			final JLabel lblSeparador = new JLabel(TEXTO_CAMPO_VAZIO);
			cmpDadosEscrituracao.add(lblSeparador, "span, growx");
		}
		
		//Folder - Dados a Escrituração
		final JTabbedPane tbfDadosEscrituracao = new JTabbedPane();
		// The whole grid becomes tab index 0, which the next line titles.
		tbfDadosEscrituracao.add(cmpDadosEscrituracao, "span, growx");
		tbfDadosEscrituracao.setTitleAt(0, "Dados da Escrituração");
		add(tbfDadosEscrituracao, "span, growx");


	}
	

}
