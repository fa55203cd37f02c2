/*
 * Builds the report that shows the complementary term of an imported aggregated-data bookkeeping.
 * The entity's state picks which XML file to read, which validation to run and which report design
 * to use. Each is*Valido method first checks that the XML's hsEsc attribute matches the
 * bookkeeping hash, then validates the document against its schema, and throws ExcecaoAssinatura
 * on any failure. As a side effect it stores a reader in an inherited field, and the data source
 * built right after reads from that field, so validation must run first. The signer list joins the
 * bookkeeping's and the term's signers, with certificate data replaced by fixed text.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.dadoagregado;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.ValidarXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.ControleSchemas;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.termo.LeitorTermoAutenticacao;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.ControleVisualizarTermoComplementar;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.DataSourceNotificacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.DataSourceTermoAutenticacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.DataSourceTermoDesautenticacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.LeitorNotificacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.LeitorTermoDesautenticacao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JasperReport;

import org.w3c.dom.Document;

public class ControleVisualizarTermoComplementarDadoAgregado extends
		ControleVisualizarTermoComplementar {

	/**
	 * Any entity that is not a DadoAgregado makes this cast throw ClassCastException.
	 */
	@Override
	protected String getHashEscrituracao(
			EntidadeDeArquivoImportado entidadeDeArquivoImportado) {
		DadoAgregado dadoAgregado = (DadoAgregado) entidadeDeArquivoImportado;
		return dadoAgregado.getHashEscrituracaoSemAssinatura();
	}

	public IRelatorio gerarRelatorioVisualizarTermoComplementar(
			EntidadeDeArquivoImportado entidadeArquivoImportado,
			ParametroCabecalhoRodape parametros) throws ExcecaoAssinatura {

		IRelatorio relatorio = null;
		parametros.put("formaEscrituracaoContabil",
				EnumFormaEscrituracao.get(
						entidadeArquivoImportado.getFormaEscrituracao()
								.getId()).getDescricao());

		ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(parametros);
		adicionarFormatacaoPadrao(parametrosRelatorio);

		List<DadosAssinatura> assinantes = new ArrayList<DadosAssinatura>();

		// Signers are gathered before the state is checked, so this lookup runs, and can throw,
		// even when the method ends up returning null.
		assinantes = obterListaAssinantes(entidadeArquivoImportado);

		String caminhoArquivo = null;
		if (entidadeArquivoImportado.getEstado().equals(
				EnumEstadoEscrituracao.AUTENTICADO)) {
			caminhoArquivo = ControleArquivos.getSingleton()
					.getCaminhoAutenticacao(
							entidadeArquivoImportado.getLocalizacaoArquivo());

			if ((new File(caminhoArquivo)).exists()) {
				isAutenticacaoValido(entidadeArquivoImportado, caminhoArquivo);
				JasperReport desenhoRelatorio = EnumRelatorios.VISUALIZAR_TERMO_AUTENTICACAO
						.getRelatorio();

				return new Relatorio(new DataSourceTermoAutenticacao(
						this.leitorTermoAutenticacao, assinantes),
						desenhoRelatorio, parametrosRelatorio);
			}
		} else if (entidadeArquivoImportado.getEstado().equals(
				EnumEstadoEscrituracao.SOB_EXIGENCIA)
				|| entidadeArquivoImportado.getEstado().equals(
						EnumEstadoEscrituracao.INDEFERIDO)) {
			caminhoArquivo = ControleArquivos.getSingleton()
					.getCaminhoNotificacao(
							entidadeArquivoImportado.getLocalizacaoArquivo());
			if ((new File(caminhoArquivo)).exists()) {

				// The three subreport designs go into the map under these keys for the
				// notification report.
				parametros.put("caminhoSubTipoNotificacao",
						EnumRelatorios.SUB_INFORMAR_TIPO_NOTIFICACAO
								.getRelatorio());
				parametros.put("caminhoSubConsAdicionais",
						EnumRelatorios.SUB_CONS_ADICIONAIS_NOTIFICACAO
								.getRelatorio());
				parametros.put("caminhosubOutrosMotivos",
						EnumRelatorios.SUB_OUTROS_MOTIVOS_NOTIFICACAO
								.getRelatorio());

				isNotificacaoValido(
						entidadeArquivoImportado,
						ControleArquivos.getSingleton()
								.getCaminhoNotificacao(
										entidadeArquivoImportado
												.getLocalizacaoArquivo()));
				// A new reader on the same file replaces the one set during validation, and it
				// feeds the notification data source.
				this.leitorNotificacao = new LeitorNotificacao(
						ControleArquivos.getSingleton().getCaminhoNotificacao(
								entidadeArquivoImportado
										.getLocalizacaoArquivo()));
				JasperReport desenhoRelatorio = EnumRelatorios.VISUALIZAR_NOTIFICACAO
						.getRelatorio();
				return new Relatorio(new DataSourceNotificacao(
						this.leitorNotificacao, entidadeArquivoImportado),
						desenhoRelatorio, parametrosRelatorio);
			}
		} else if (entidadeArquivoImportado.getEstado().equals(
				EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)) {
			// This state takes its path from the entity's complementary file location instead of
			// ControleArquivos. It then produces the same authentication report as AUTENTICADO.
			caminhoArquivo = entidadeArquivoImportado
					.getLocalizacaoArquivoComplementar();
			if ((new File(caminhoArquivo)).exists()) {
				isAutenticacaoValido(entidadeArquivoImportado, caminhoArquivo);
				JasperReport desenhoRelatorio = EnumRelatorios.VISUALIZAR_TERMO_AUTENTICACAO
						.getRelatorio();

				return new Relatorio(new DataSourceTermoAutenticacao(
						this.leitorTermoAutenticacao, assinantes),
						desenhoRelatorio, parametrosRelatorio);
			}
		} else if (entidadeArquivoImportado.getEstado().equals(
				EnumEstadoEscrituracao.DESAUTENTICADO)) {
			caminhoArquivo = ControleArquivos.getSingleton()
					.getCaminhoDesautenticacao(
							entidadeArquivoImportado.getLocalizacaoArquivo());
			if ((new File(caminhoArquivo)).exists()) {
				isDesautenticacaoValido(entidadeArquivoImportado,
						caminhoArquivo);
				JasperReport desenhoRelatorio = EnumRelatorios.VISUALIZAR_TERMO_DESAUTENTICACAO
						.getRelatorio();

				return new Relatorio(new DataSourceTermoDesautenticacao(
						this.leitorTermoDesutenticacao, assinantes),
						desenhoRelatorio, parametrosRelatorio);
			}
		}
		// This is still null here, because every successful branch returns earlier.
		return relatorio;
	}

	/**
	 * Returns true or throws; retorno never changes, so false is never returned. The hash check
	 * runs before any schema check, and a null bookkeeping hash throws NullPointerException at
	 * equals. XML read errors are logged at SEVERE and rethrown as MSG_ERRO_SISTEMA.
	 */
	@Override
	protected boolean isNotificacaoValido(
			EntidadeDeArquivoImportado entidadeArquivoImportado,
			String caminhoArquivo) throws ExcecaoAssinatura {
		boolean retorno = true;
		this.leitorNotificacao = new LeitorNotificacao(caminhoArquivo);

		if (!(getHashEscrituracao(entidadeArquivoImportado))
				.equals(this.leitorNotificacao
						.retornaConteudoXML("docSPEDContabil/notificacao/idArq/@hsEsc"))) {
			throw FabricaExcecao
					.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_ESCR
							.getMensagem());
		}

		try {
			Document dom = LerXML.obterUnicaInstancia().getDOM(
					ControleArquivos.getSingleton().getCaminhoNotificacao(
							entidadeArquivoImportado.getLocalizacaoArquivo()),
					true);
			// The schema is looked up by the notification namespace together with the parsed
			// document. A document that does not validate gives MSG_AUTENTICACAO_FORMATO.
			if (!ValidarXML.obterUnicaInstancia().isXMLValido(
					dom,
					ControleSchemas.obterUnicaInstancia().getSchema(
							"http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao",
							dom))) {
				throw FabricaExcecao
						.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_FORMATO
								.getMensagem());
			}
		} catch (ExcecaoManipulacaoXML | ExcecaoXMLMalFormado e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw FabricaExcecao.getExcecaoConsultaSituacao(
					MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		}
		return retorno;
	}

	/**
	 * Same steps as isNotificacaoValido, but both the reader and the DOM use caminhoArquivo. This
	 * lets the SOMENTE_VISUALIZACAO branch validate its complementary file path.
	 */
	@Override
	protected boolean isAutenticacaoValido(
			EntidadeDeArquivoImportado entidadeArquivoImportado,
			String caminhoArquivo) throws ExcecaoAssinatura {
		boolean retorno = true;
		this.leitorTermoAutenticacao = new LeitorTermoAutenticacao(
				caminhoArquivo);

		if (!(getHashEscrituracao(entidadeArquivoImportado))
				.equals(this.leitorTermoAutenticacao
						.retornaConteudoXML("docSPEDContabil/autenticacao/idArq/@hsEsc"))) {
			throw FabricaExcecao
					.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_ESCR
							.getMensagem());
		}

		try {
			Document dom = LerXML.obterUnicaInstancia().getDOM(caminhoArquivo,
					true);
			if (!ValidarXML.obterUnicaInstancia().isXMLValido(
					dom,
					ControleSchemas.obterUnicaInstancia().getSchema(
							"http://www.sped.fazenda.gov.br/SPEDContabil/Autenticacao",
							dom))) {
				throw FabricaExcecao
						.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_FORMATO
								.getMensagem());
			}
		} catch (ExcecaoManipulacaoXML e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw FabricaExcecao.getExcecaoConsultaSituacao(
					MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		} catch (ExcecaoXMLMalFormado e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw FabricaExcecao.getExcecaoConsultaSituacao(
					MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		}
		return retorno;
	}

	@Override
	protected boolean isDesautenticacaoValido(
			EntidadeDeArquivoImportado entidadeArquivoImportado,
			String caminhoArquivo) throws ExcecaoAssinatura {
		boolean retorno = true;
		this.leitorTermoDesutenticacao = new LeitorTermoDesautenticacao(
				caminhoArquivo);

		if (!(getHashEscrituracao(entidadeArquivoImportado))
				.equals(this.leitorTermoDesutenticacao
						.retornaConteudoXML("docSPEDContabil/desautenticacao/idArq/@hsEsc"))) {
			throw FabricaExcecao
					.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_ESCR
							.getMensagem());
		}

		try {
			Document dom = LerXML.obterUnicaInstancia().getDOM(caminhoArquivo,
					true);
			if (!ValidarXML.obterUnicaInstancia().isXMLValido(
					dom,
					ControleSchemas.obterUnicaInstancia().getSchema(
							"http://www.sped.fazenda.gov.br/SPEDContabil/Desautenticacao",
							dom))) {
				throw FabricaExcecao
						.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_FORMATO
								.getMensagem());
			}
		} catch (ExcecaoManipulacaoXML e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw FabricaExcecao.getExcecaoConsultaSituacao(
					MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		} catch (ExcecaoXMLMalFormado e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw FabricaExcecao.getExcecaoConsultaSituacao(
					MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		}
		return retorno;
	}

	/**
	 * Gets the signing controller from FabricaControle. It lists the bookkeeping's signers first,
	 * then appends the term's signers, and keeps any duplicates. It maps each signer to a
	 * DadosAssinatura.
	 */
	private List<DadosAssinatura> obterListaAssinantes(
			EntidadeDeArquivoImportado entidadeDeArquivoImportado)
			throws ExcecaoAssinatura {
		IControleAssinarEscrituracao controleAssinar = (IControleAssinarEscrituracao) FabricaControle
				.getSingleton().getServico(IControleAssinarEscrituracao.class);

		List<DadosAssinatura> infoAssinaturas = new ArrayList<DadosAssinatura>();
		List<IAssinante> listaAssinante = controleAssinar.getAssinantes(
				entidadeDeArquivoImportado, false);
		listaAssinante.addAll(controleAssinar
				.getAssinantesTermo(entidadeDeArquivoImportado));
		for (IAssinante assinante : listaAssinante) {
			DadosAssinatura dadosAssinatura = new DadosAssinatura();
			// Each signer is cast to Assinante to read the CPF. Any other IAssinante
			// implementation makes this throw ClassCastException.
			dadosAssinatura.setCpfResponsavel(((Assinante) assinante).getCpf());
			dadosAssinatura.setQualificacao(assinante.getQualificador());
			dadosAssinatura.setNomeSignatarioCertificado(assinante.getNome());
			// The certificate serial number and validity have no source here, so both get the same
			// fixed placeholder text.
			dadosAssinatura
					.setNumeroSerieCertificado("--- Não disponível para dado agregado ---");
			dadosAssinatura
					.setValidade("--- Não disponível para dado agregado ---");
			infoAssinaturas.add(dadosAssinatura);
		}
		return infoAssinaturas;
	}
}
