/*
 * Describes the five workflow steps of an escrituração, each with an image path prefix, a step
 * number from 1 to 5 and an optional action class. getNumeroDoPassoDaEscrituracao turns the
 * escrituração's state into a step number, and getPasso turns a number back into its constant. The
 * step panels build their button images and actions from these values. Icons for finished states
 * are loaded once in the static block.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.acoes.ActionAssinarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.acoes.ActionGerarArquivoParaEntrega;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.acoes.ActionTransmitirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.acoes.ActionValidarEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;

public enum EnumPassosEscrituracao {

	/**
	 * Paths have no extension, because the step panel appends "Selecionado.png", "Ativo.png" or
	 * "Inativo.png". Numbers follow declaration order, and the import step has no action class.
	 */
	PASSO_IMPORTAR("/imagens/passoapasso/botoes/btnImportar", 1, null),
	PASSO_VALIDAR("/imagens/passoapasso/botoes/btnValidar", 2, ActionValidarEscrituracao.class),
	PASSO_GERAR_ENTREGA("/imagens/passoapasso/botoes/btnGerarParaEntrega", 3, ActionGerarArquivoParaEntrega.class),
	PASSO_ASSINAR_ESCRITURACAO("/imagens/passoapasso/botoes/btnAssinar", 4, ActionAssinarEscrituracao.class),
	PASSO_TRANSMITIR_ESCRITURACAO("/imagens/passoapasso/botoes/btnTransmitir", 5, ActionTransmitirEscrituracao.class);

	protected static Map<EnumEstadoEscrituracao, ImageIcon> imagensPassosFinais;
	
	protected static ImageIcon imgEstadoEmProcessamentoPelaJunta;
	
	protected String caminhoPrincipalImagem;
	
	protected int numeroDoPasso;
	
	/**
	 * The step panel creates this class reflectively through a constructor taking
	 * PainelEditorEscrituracao and casts the result to ActionListener, so a new action class must
	 * provide both.
	 */
	protected Class<Action> action;

	// As imagens	

	static {
		imgEstadoEmProcessamentoPelaJunta = new ImageIcon(EnumPassosEscrituracao.class
				.getResource("/imagens/passoapasso/passofinal/transmitida_jc.png"));
	
		imagensPassosFinais = new HashMap<EnumEstadoEscrituracao, ImageIcon>();
		imagensPassosFinais.put(EnumEstadoEscrituracao.TRANSMITIDA, 
				new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/passofinal/transmitida_sucesso.png")));
		imagensPassosFinais.put(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO,
				new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/passofinal/somente_visualizacao.png")));
	}
	
	
	// Construtor

	private EnumPassosEscrituracao(String imagem, int numeroDoPasso, Class action) {
		this.caminhoPrincipalImagem = imagem;
		this.numeroDoPasso = numeroDoPasso;
		this.action = action;
	}

	/**
	 * Linear scan by step number: for example, 3 gives PASSO_GERAR_ENTREGA, and a number outside 1
	 * to 5 gives null.
	 */
	public static EnumPassosEscrituracao getPasso(final int passo, Escrituracao escrituracao, IPersistencia persistencia) {
		EnumPassosEscrituracao passoEsc = null;
		for (EnumPassosEscrituracao enumPassos : EnumPassosEscrituracao
				.values()) {
			if (passo == enumPassos.numeroDoPasso) {
				passoEsc =  enumPassos;
				break;
			}
		}
		
		return passoEsc;
	}
	
	/**
	 * Retorna o passo correspondente ao estado da escrituração
	 * 
	 * @param escrituracao
	 * @return Número do passo correspondente ao estado da escrituração
	 */
	public static int getNumeroDoPassoDaEscrituracao(Escrituracao escrituracao, IPersistencia persistencia) {
		// Maps a state to the next step: EM_EDICAO gives 2, VALIDADA gives 3, GERADA_PARA_ENTREGA
		// and PARCIALMENTE_ASSINADO give 4, and ASSINADA and every state not listed, such as
		// TRANSMITIDA, give step 5.
		switch (escrituracao.getEstado()) {
		case EM_EDICAO:
			return PASSO_VALIDAR.numeroDoPasso;
		case VALIDADA:
			return PASSO_GERAR_ENTREGA.numeroDoPasso;
		case GERADA_PARA_ENTREGA:
		case PARCIALMENTE_ASSINADO:
			return PASSO_ASSINAR_ESCRITURACAO.numeroDoPasso;
		case ASSINADA:
			return PASSO_TRANSMITIR_ESCRITURACAO.numeroDoPasso;
		default:
			return PASSO_TRANSMITIR_ESCRITURACAO.numeroDoPasso;

		}
	}
	
	public String getCaminhoDaImagem() {	
		return caminhoPrincipalImagem; 
	}

	public Class<Action> getAction() {
		return action;
	}

	/**
	 * True for any state outside the five working states handled by the switch above, for example
	 * TRANSMITIDA or SOMENTE_VISUALIZACAO.
	 */
	public static boolean isEscrituracaoEmEstadoFinal(Escrituracao escrituracao) {
		return escrituracao.getEstado() != EnumEstadoEscrituracao.VALIDADA
		&& escrituracao.getEstado() != EnumEstadoEscrituracao.ASSINADA
		&& escrituracao.getEstado() != EnumEstadoEscrituracao.PARCIALMENTE_ASSINADO
		&& escrituracao.getEstado() != EnumEstadoEscrituracao.EM_EDICAO 
		&& escrituracao.getEstado() != EnumEstadoEscrituracao.GERADA_PARA_ENTREGA;
	}
	
	/**
	 * Only TRANSMITIDA and SOMENTE_VISUALIZACAO have icons, so any other state yields null.
	 */
	public static ImageIcon getImagemCorrespondenteAoEstado(Escrituracao escrituracao) {
		return imagensPassosFinais.get(escrituracao.getEstado());
	}

	public int getNumeroDoPasso() {
		return numeroDoPasso;
	}
	
}
