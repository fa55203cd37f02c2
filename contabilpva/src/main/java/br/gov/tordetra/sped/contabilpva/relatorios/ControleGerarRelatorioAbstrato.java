package br.gov.tordetra.sped.contabilpva.relatorios;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumMensagemRodapeRelatorios;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoRecibo;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;

import java.io.InputStream;
import java.util.Calendar;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Classe que implementa a lógica do gerar relatorio
 */
public abstract class ControleGerarRelatorioAbstrato {

	protected EntidadeDeArquivoImportado entidadeDeArquivoImportado;
	
	private Recibo recibo = null;

	/**
	 * Adiciona o sub-relatório nos parâmetros do relatório.
	 * 
	 * @param parametros
	 *            parametros arrumados no pesquisador
	 * @param relatorio
	 *            enum que possui as informações para inserir no relatório
	 */
	public void adicionarSubRelatorioNosParametros(ParametrosRelatorio parametros, IEnumeracaoRelatorios relatorio) {
		// The sub-report is registered under the enum id, which must match the parameter name the
		// template expects.
		parametros.adicionarSubRelatorio(relatorio.getId(), relatorio.getRelatorio());
	}

	public void adicionarFormatacaoPadrao(ParametrosRelatorio parametros) {
		parametros.adicionarParametro(EnumFormatacaoRelatorioTemplate.STYLE_TEMPLATE_RELATORIO_PADRAO.getId(), EnumFormatacaoRelatorioTemplate.STYLE_TEMPLATE_RELATORIO_PADRAO.getcaminhoJrxmlDoRelatorio());
		parametros.adicionarParametro(EnumFormatacaoRelatorioTemplate.LOGO_SPEDCONTABIL.getId(), EnumFormatacaoRelatorioTemplate.LOGO_SPEDCONTABIL.getcaminhoJrxmlDoRelatorio());
	}

	/** Monta o relatório com parâmetro de pesquisa; cada relatório que o usa o redefine. */
	protected IRelatorio criarRelatorio(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws Exception {
		throw new UnsupportedOperationException("TODO");
	}

	/** Monta o relatório sem parâmetro de pesquisa; cada relatório que o usa o redefine. */
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws Exception {
		throw new UnsupportedOperationException("TODO");
	}

	/** Parâmetros do relatório com parâmetro de pesquisa; cada relatório que o usa o redefine. */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape, IParametroPesquisa parametroPesquisa) {
		throw new UnsupportedOperationException("TODO");
	}

	/**
	 * Parâmetros do relatório sem parâmetro de pesquisa: o próprio mapa preenchido (o da situação
	 * consultada); os relatórios com cabeçalho e rodapé o redefinem.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		return new ParametrosRelatorio(parametroCabecalhoRodape);
	}

	/**
	 * Método executado para gerar o requerimento.
	 */
	public IRelatorio gerarRequerimento(String caminhoRequerimento, ParametroCabecalhoRodape parametroCabecalhoRodape) throws Exception {
		// Returns null here; subclasses that produce a requirement are expected to override it.
		return null;
	}
	protected JasperReport getTemplatePortrait(){
		// Templates with the "RECIBO" suffix are chosen only when a transmission receipt could be
		// loaded.
		if(hasRecibo()) {
			return EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT_RECIBO.getRelatorio();
		}
		return EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_PORTRAIT.getRelatorio();
	}

	protected InputStream getTemplateRelatorio_DMPL_DLPA() {
		if(hasRecibo()) {
			return EnumRelatorioTemplate.TEMPLATE_DMPL_DLPA_RECIBO.getcaminhoJrxmlDoRelatorio();
		}
		return EnumRelatorios.TEMPLATE_DMPL_DLPA.getcaminhoJrxmlDoRelatorio();
	}

	private boolean hasRecibo() {
		return getRecibo() != null;
	}

	private Recibo getRecibo() {
		// The receipt is loaded at most once per instance, and only when the file is synchronized
		// and a ".REC" file exists next to it; a failed load is logged and retried on the next
		// call.
		if(recibo == null && entidadeDeArquivoImportado != null && entidadeDeArquivoImportado.getEstado().isArquivoSincronizado() &&  new Arquivo(ControleArquivos.getSingleton().getNomeArquivo(entidadeDeArquivoImportado.getLocalizacaoArquivo(), ".REC")).exists()) {
			try {
				recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo((Escrituracao)entidadeDeArquivoImportado);
			} catch(ExcecaoRecibo | ExcecaoArquivo | ExcecaoAssinatura | ExcecaoProcessoCanceladoOuFechado e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return recibo;
	}
	
	protected void adicionarMensagemRodapeRelatorios(ParametrosRelatorio parametros) {
		Recibo rec = getRecibo();
		if(rec == null) {
			// Without a receipt the "msgLegal" parameter is never set, so the template must
			// tolerate it missing.
			return;
		}
		String mensagemRodape = obterMensagemRodapeRelatorios(rec);
		parametros.adicionarParametro("msgLegal", mensagemRodape);
	}
	public Calendar getDataBaseLegal() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months are zero-based, so 1 means February; clear() zeroes the time, giving
		// midnight of the 26th.
		cal.set(2016, 1, 26);
		return cal;
	}
	
	private String obterMensagemRodapeRelatorios(Recibo recibo) {
		String numeroRecibo = Formatador.getHashFormatado(recibo.getNumeroRecibo()+recibo.obterDV());
		String nire = recibo.getEscrituracao().getNire();
		boolean possuiNire = nire != null && nire.length() > 0;
		
		EnumMensagemRodapeRelatorios enumMensagemReciboRodape = null;
		if (possuiNire) {
			//Pega o NIRE da entidade relacionada com a escrituracao
			//Se possui NIRE, verifica a data do recibo para pegar a msg correspondente
			if (recibo.getDataHora().before(getDataBaseLegal().getTime())) {
				enumMensagemReciboRodape = EnumMensagemRodapeRelatorios.MSG_COM_NIRE_ANTIGA;
			}else{
				enumMensagemReciboRodape = EnumMensagemRodapeRelatorios.MSG_COM_NIRE_NOVA;	
			}
			
		}else{
			//Sem NIRE, usa a mensagem correspondente
			enumMensagemReciboRodape = EnumMensagemRodapeRelatorios.MSG_SEM_NIRE;
		}
		
		// The chosen message must hold one %s placeholder, which receives the formatted receipt
		// number with its check digit.
		return String.format(enumMensagemReciboRodape.getDescricaoSituacao(),numeroRecibo);
	}
}
