/*
 * Defines the ordered steps of the escrituracao wizard, each with a base image path, a base step
 * number and an optional Action class. getNumeroDoPasso turns a base number into the displayed
 * one: for RESUMIDA or BALANCETEMATRIZ escrituracoes that have I012 records, it adds one to every
 * step after validation. getPasso searches in the reverse direction, and
 * getNumeroDoPassoDaEscrituracao picks the step for the current state. The static block maps later
 * states to icons read by getImagemCorrespondenteAoEstado.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.acoes.ActionAssinarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.acoes.ActionGerarArquivoParaEntrega;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.acoes.ActionTransmitirEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.acoes.ActionValidarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.acoes.ActionVerificarContas;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;

public enum EnumPassosEscrituracao {
	/**
	 * Declaration order matters: getPasso returns the first constant whose computed number
	 * matches, so VALIDAR wins over VERIFICAR_CONTAS when both compute to 2.
	 */
	PASSO_IMPORTAR("/imagens/passoapasso/botoes/btnImportar", 1, null), 
	PASSO_VALIDAR("/imagens/passoapasso/botoes/btnValidar", 2, ActionValidarEscrituracao.class),
	PASSO_VERIFICAR_CONTAS("/imagens/passoapasso/botoes/btnVerificarContas", 2, ActionVerificarContas.class),
	PASSO_GERAR_ENTREGA("/imagens/passoapasso/botoes/btnGerarParaEntrega", 3, ActionGerarArquivoParaEntrega.class),
	PASSO_ASSINAR_ESCRITURACAO("/imagens/passoapasso/botoes/btnAssinar", 4, ActionAssinarEscrituracao.class),
	PASSO_TRANSMITIR_ESCRITURACAO("/imagens/passoapasso/botoes/btnTransmitir", 5, ActionTransmitirEscrituracao.class);
	

	/**
	 * Several states share the transmitted icon, so the map holds fewer distinct images than keys.
	 */
	protected static Map<EnumEstadoEscrituracao, ImageIcon> imagensPassosFinais;
	protected static ImageIcon imgEstadoTransmitida;
	
	static {
		imgEstadoTransmitida = new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/passofinal/transmitida_sucesso.png"));
		
		imagensPassosFinais = new HashMap<EnumEstadoEscrituracao, ImageIcon>();
		imagensPassosFinais.put(EnumEstadoEscrituracao.TRANSMITIDA, imgEstadoTransmitida);
		imagensPassosFinais.put(EnumEstadoEscrituracao.AGUARDANDO_PROCESSAMENTO, imgEstadoTransmitida);
		imagensPassosFinais.put(EnumEstadoEscrituracao.AGUARDANDO_PAGAMENTO, imgEstadoTransmitida);
		imagensPassosFinais.put(EnumEstadoEscrituracao.EM_ANALISE, imgEstadoTransmitida);
		imagensPassosFinais.put(EnumEstadoEscrituracao.RECEBIDO, new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/passofinal/recebida_autenticada.png")));
		imagensPassosFinais.put(EnumEstadoEscrituracao.RECEBIDO_PARCIALMENTE, imgEstadoTransmitida);
		imagensPassosFinais.put(EnumEstadoEscrituracao.SOB_EXIGENCIA, new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/passofinal/sob_exigencia.png")));
		imagensPassosFinais.put(EnumEstadoEscrituracao.DESAUTENTICADO, new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/passofinal/autenticacao_cancelada.png")));
		imagensPassosFinais.put(EnumEstadoEscrituracao.CANCELADA, new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/passofinal/autenticacao_cancelada.png")));
		imagensPassosFinais.put(EnumEstadoEscrituracao.AUTENTICADO, new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/passofinal/autenticada.png")));
		imagensPassosFinais.put(EnumEstadoEscrituracao.INDEFERIDO, new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/passofinal/indeferida.png")));
		imagensPassosFinais.put(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO, new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/passofinal/somente_visualizacao.png")));
		imagensPassosFinais.put(EnumEstadoEscrituracao.SUBSTITUIDO, new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/passofinal/substituida.png")));
		
	}

	/**
	 * Base path without a suffix; PainelBotaoPasso appends Selecionado, Ativo or Inativo plus .png
	 * to pick the image.
	 */
	protected String caminhoPrincipalImagem;
	protected int numeroDoPasso;
	/**
	 * Raw Class taken from the constructor, null for PASSO_IMPORTAR; PainelBotaoPasso instantiates
	 * it through a constructor taking a PainelEditorEscrituracao.
	 */
	protected Class<Action> action;

	EnumPassosEscrituracao(String imagem, int numeroDoPasso, Class action) {
		this.caminhoPrincipalImagem = imagem;
		this.numeroDoPasso = numeroDoPasso;
		this.action = action;
	}

	/**
	 * Returns null when no step computes to the given number. Example: when no shift applies, the
	 * numbers are 1,2,2,3,4,5, so getPasso(2) gives PASSO_VALIDAR and PASSO_VERIFICAR_CONTAS is
	 * never returned. For a RESUMIDA escrituracao with I012 records, they become 1,2,3,4,5,6, and
	 * getPasso(3) gives PASSO_VERIFICAR_CONTAS.
	 */
	public static EnumPassosEscrituracao getPasso(int passo, Escrituracao escrituracao, IPersistencia persistencia) {
		for (EnumPassosEscrituracao passoEsc : EnumPassosEscrituracao.values()) {
			if (passo == getNumeroDoPasso(passoEsc, escrituracao, persistencia)) {
				return passoEsc;
			}
		}

		return null;
	}

	public static int getNumeroDoPasso(EnumPassosEscrituracao passo, Escrituracao escrituracao, IPersistencia persistencia) {
		int numeroPassoCalculado = passo.numeroDoPasso;

		EnumFormaEscrituracao formaEscrituracao = escrituracao.getFormaEscrituracao();
		// PASSO_IMPORTAR and PASSO_VALIDAR keep their base number, so the shift makes room after
		// validation: VERIFICAR_CONTAS moves from 2 to 3 and the later steps follow.
		if ((formaEscrituracao == EnumFormaEscrituracao.RESUMIDA || formaEscrituracao == EnumFormaEscrituracao.BALANCETEMATRIZ) && passo != PASSO_IMPORTAR && passo != PASSO_VALIDAR) {
			long qtdI012;
			try {
				// The count is queried from the persistence on every call for a shifted step; an
				// access failure is rethrown as the factory's database-access exception.
				qtdI012 = persistencia.getRegistroDAO().selecionarQuantidade(escrituracao.getDescritor().getMetadadosRegistro("I012"));
			} catch (ExcecaoAcessoPersistencia e) {
				throw FabricaExcecao.getExcecaoAcessoBanco(e);
			}
			// Any count above zero adds exactly one, however many I012 records exist.
			if (qtdI012 > 0) {
				numeroPassoCalculado++;
			}
		}

		return numeroPassoCalculado;
	}

	/**
	 * IMPORTADA and EM_EDICAO point to validation, VALIDADA to generation, GERADA_PARA_ENTREGA and
	 * PARCIALMENTE_ASSINADO to signing, and PARCIALMENTE_VALIDADA to account checking; ASSINADA
	 * and every other state fall through to transmission. Example: a VALIDADA RESUMIDA
	 * escrituracao with I012 records returns 3 + 1 = 4.
	 */
	public static int getNumeroDoPassoDaEscrituracao(Escrituracao escrituracao, IPersistencia persistencia) {
		if ((escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) || (escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO)) {			
			return getNumeroDoPasso(PASSO_VALIDAR, escrituracao, persistencia);

		} else if (escrituracao.getEstado() == EnumEstadoEscrituracao.VALIDADA) {
			return getNumeroDoPasso(PASSO_GERAR_ENTREGA, escrituracao, persistencia);

		} else if (escrituracao.getEstado() == EnumEstadoEscrituracao.GERADA_PARA_ENTREGA) {
			return getNumeroDoPasso(PASSO_ASSINAR_ESCRITURACAO, escrituracao, persistencia);


		} else if (escrituracao.getEstado() == EnumEstadoEscrituracao.PARCIALMENTE_VALIDADA) {
			return getNumeroDoPasso(PASSO_VERIFICAR_CONTAS,escrituracao, persistencia);


		} else if (escrituracao.getEstado() == EnumEstadoEscrituracao.PARCIALMENTE_ASSINADO) {
			return getNumeroDoPasso(PASSO_ASSINAR_ESCRITURACAO, escrituracao, persistencia);


		} else if (escrituracao.getEstado() == EnumEstadoEscrituracao.ASSINADA) {
			return getNumeroDoPasso(PASSO_TRANSMITIR_ESCRITURACAO, escrituracao, persistencia);

		} else {
			return getNumeroDoPasso(PASSO_TRANSMITIR_ESCRITURACAO, escrituracao, persistencia);
			
		}

	}


	public String getCaminhoDaImagem() {
		return caminhoPrincipalImagem;
	}

	public Class<Action> getAction() {
		return action;
	}

	/**
	 * The seven listed in-progress states return false; any other state counts as final.
	 */
	public static boolean isEscrituracaoEmEstadoFinal(Escrituracao escrituracao) {
		if ((escrituracao.getEstado() == EnumEstadoEscrituracao.PARCIALMENTE_VALIDADA || 
				escrituracao.getEstado() == EnumEstadoEscrituracao.VALIDADA || escrituracao.getEstado() == EnumEstadoEscrituracao.ASSINADA) ||
				(escrituracao.getEstado() == EnumEstadoEscrituracao.PARCIALMENTE_ASSINADO) ||
				(escrituracao.getEstado() == EnumEstadoEscrituracao.IMPORTADA) ||
				(escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO) ||
				(escrituracao.getEstado() == EnumEstadoEscrituracao.GERADA_PARA_ENTREGA)) {
			return false;
		} else {
			return true;
		}

	}

	public static ImageIcon getImagemCorrespondenteAoEstado(Escrituracao escrituracao) {
		// Returns null for states without an icon entry, such as IMPORTADA.
		return imagensPassosFinais.get(escrituracao.getEstado());
	}
	
}
