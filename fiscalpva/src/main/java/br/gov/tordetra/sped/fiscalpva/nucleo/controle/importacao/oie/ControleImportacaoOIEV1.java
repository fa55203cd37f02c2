/*
 * Imports an OIE file in two phases and records the outcome. importarOIE checks the signature,
 * reads the file and checks it against the OIE descriptor into a persistence base through
 * FachadaValidadorSPEDFiscal, and then inserts the OIE row. It then obtains the
 * IControleImportacaoOIE service from FabricaControle and calls its validarOIE, which updates that
 * same row, so the insert must come first. Signed files end in SOMENTE_VISUALIZACAO state,
 * unsigned ones in IMPORTADA, and an OIE whose validation result is not valid is deleted again.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.oie;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscal.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStreamFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinaturaOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.excluirOIE.ControleExcluirOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.oie.ControleOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinaturaOIE;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.validador.fachada.FachadaValidadorSPEDFiscal;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleImportacaoOIE.class, versao = 1)
public class ControleImportacaoOIEV1 implements IControleImportacaoOIE {

	@Override
	public void importarOIE(String caminhoArquivoOIE, IInteracaoImportacaoEscrituracao interacao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
			throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoSistema {

		// Enables the check below that refuses a file which has no signature data.
		boolean habilitaVerificacaoAssinaturaOIE = true;
		boolean oieAssinada = false;
		boolean usuarioCancelou = false;
		String hashArquivo = "";
		ResultadoValidacao resultado = null;
		OIE oie = null;
		ILeitorEscrituracao leitor = null;
		// Byte offsets of the signature block, taken from the signature data; the start offset
		// also becomes the OIE's size without signature and is handed to the reader.
		long offsetFimAssinatura = 0;
		long offsetInicioAssinatura = 0;

		// Puts the path in forward-slash form before ArquivoDeOIE and the signature lookup receive
		// it.
		caminhoArquivoOIE = caminhoArquivoOIE.replace('\\', '/');

		ArquivoDeOIE arquivoDeOIE = new ArquivoDeOIE(caminhoArquivoOIE);

		Calendar cal = new GregorianCalendar();
		cal.setTime(arquivoDeOIE.obterDataFinalEscrituracao());

		// Year of the escrituração's final date, used below to choose which signature check
		// applies.
		int anoDataOie = cal.get(Calendar.YEAR);

		try {

			IControleRecuperarDadosAssinaturaOIE controleRecuperarDadosAssinaturaOIE = FabricaControle.getSingleton()
					.getServico(IControleRecuperarDadosAssinaturaOIE.class);

			DadosAssinaturaOIE dadosAssinaturaOIE = controleRecuperarDadosAssinaturaOIE.recuperarInformacoesAssinatura(caminhoArquivoOIE);

			SessaoVep sessao = new SessaoVep();
			sessao.putObjetoNaSessao(DadosAssinaturaOIE.class, dadosAssinaturaOIE);

			// Returns without an exception, so the caller only learns of the refusal through the
			// warning shown to the user.
			if (habilitaVerificacaoAssinaturaOIE && dadosAssinaturaOIE == null) {
				interacao.exibirMensagemAviso(MensagensSistema.MSG_OIE_SEM_ASSINATURA);
				return;
			}

			if (dadosAssinaturaOIE != null) {

				// A final date in 2021 is checked with isAssinaturaOK, while one in 2022 or later
				// is checked with isAssinaturaHashOK.
				boolean isAssinaturaOk = anoDataOie < 2022 ? dadosAssinaturaOIE.isAssinaturaOK() : dadosAssinaturaOIE.isAssinaturaHashOK();
				
				if (!isAssinaturaOk) {
					interacao.exibirMensagemErro(MensagensSistema.MSG_ASSINATURA_INVALIDA);
					return;
				}				
				oieAssinada = true;
				// For signed files the hash comes from the signature data instead of from the
				// reader further down.
				hashArquivo = dadosAssinaturaOIE.getHashArquivo();
				offsetInicioAssinatura = dadosAssinaturaOIE.getInicioDaAssinaturaEFDNoArquivo();
				offsetFimAssinatura = dadosAssinaturaOIE.getFimNoArquivo();
			}

			oie = ControleOIE.getSingleton().getOIE(arquivoDeOIE);

			oie.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(oie.getEnumXmlDescritorOIE().getIdDescritor());

			// If the signature starts at byte 5000, the size without signature is 5000; without
			// signature data the whole file length is used.
			if (dadosAssinaturaOIE != null) {
				oie.setTamanhoSemAssinatura(offsetInicioAssinatura);
			} else {
				oie.setTamanhoSemAssinatura(arquivoDeOIE.length());
			}

			// Verifica se o identificador do novo arquivo de OIE já existe no
			// banco de dados.
			OIE OIEBanco = ControleOIE.getSingleton().obterOIEComMesmoIdentificador(oie);

			// If the user declines, the import stops. If the user confirms, the stored OIE is
			// erased first, so the old and new data never sit side by side.
			if (OIEBanco != null) {
				if (!interacao.solicitarConfirmacao(String.format(MensagensSistema.MSG_OIE_EXISTE.getMensagem(), "importar"))) {
					return;
				}
				// Se existir, apaga do banco todos os dados da OIE
				// existente para depois importar a nova de mesmo identificador.
				ControleOIE.getSingleton().apagarOIEBanco(OIEBanco);
			}

			InputStream is = new FileInputStream(oie.getLocalizacaoArquivo());

			// The reader works with the OIE's descriptor and is given the signature start offset,
			// which is 0 when there is no signature data.
			leitor = new LeitorArquivoHierarquicoInputStreamFiscal(is, oie.getEnumXmlDescritorOIE().getDescritor(), offsetInicioAssinatura);

			// Reads and checks the file into a persistence base whose name comes back in
			// resultado. The session passes the signature data along to the validator.
			resultado = FachadaValidadorSPEDFiscal.importarOIE(leitor, oie, oie.getEnumXmlDescritorOIE().getDescritor(), mostrarProgresso, maximoErros, maximoAdvertencias,
					sessao);

		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			// Returns here, so a cancelled import skips the report and the base cleanup below.
			resultado = new ResultadoValidacao();
			resultado.setImportado(false);
			usuarioCancelou = true;
			return;
		} catch (ExcecaoLeitorEscrituracao e) {
			// A read failure is treated as "not imported", which leads into the report-and-cleanup
			// branch below.
			resultado = new ResultadoValidacao();
			resultado.setImportado(false);
		} catch (ExcecaoAssinatura e) {
			throw new ExcecaoSistema(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem(), e);
		} catch (FileNotFoundException e) {
			throw FabricaExcecao.getExcecaoArquivo(e.getMessage(), e);
		}

		// Runs only when the facade did not import the file and did not flag a cancellation
		// itself.
		if (!resultado.isImportado() && !resultado.getUsuarioCancelou()) {

			try {
				interacao.exibirRelatorioNaoIntegradoComEdicaoOIE(oie, usuarioCancelou);
			} catch (ExcecaoAcessoPersistencia e) {
				throw new ExcecaoBanco(e);
			}

			// Drops the partly filled base by the name held in resultado, using the connection
			// settings for this OIE.
			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(oie);

			// Remove a base de persistência da importação não concluída.
			try {
				FachadaVepModuloPersistencia.getGerentePersistencia(oie.getEnumXmlDescritorOIE().getDescritor()).apagarPersistencia(resultado.getNomePersistencia(),
						configuracoes);
			} catch (ExcecaoAcessoPersistencia e) {
				FabricaExcecao.getExcecaoBanco(e);
			}

			return;
		}

		// Links the OIE to the persistence base that the facade filled.
		oie.setNomeBD(resultado.getNomePersistencia());

		// Se a OIE não for assinada calcula o hash suja.
		if (!oieAssinada) {
			// An unsigned file takes the SHA-1 hash that the reader computed while reading.
			hashArquivo = leitor.getHashSha1();
		}
		oie.setHashArquivo(hashArquivo);

		// Configuração do estado da escrituração para importada.
		oie.setEstado(EnumEstadoEscrituracao.IMPORTADA);

		if (oieAssinada) {
			oie.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
		}

		// Hashes the file as it is on disk, which is separate from hashArquivo, since that value
		// may come from the signature data.
		oie.setHashArquivoDisco(UtilitarioHash.geraHashSHA1(new File(oie.getLocalizacaoArquivo())));

		oie.setHash(0L);

		// The OIE record has to exist before validation, because validarOIE updates it through the
		// OIE DAO.
		PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoOIE().inserirObjeto(oie);

		// Validação proprimente dita.
		IControleImportacaoOIE controle = FabricaControle.getSingleton().getServico(IControleImportacaoOIE.class);
		// Validation persists its changes to the OIE through an update, which relies on the insert
		// above.
		resultado = controle.validarOIE(oie, interacao, mostrarProgresso, maximoErros, maximoAdvertencias);

		try {
			if (resultado != null) {
				interacao.exibirRelatorioIntegradoComLinkParaOIE(oie, resultado.getUsuarioCancelou());
			}
		} catch (ExcecaoAcessoPersistencia e) {
			FabricaExcecao.getExcecaoBanco(e);
		}

		// The report comes first; an OIE whose validation was invalid or cancelled (valido false)
		// is then deleted.
		if (!resultado.isValido()) {
			ControleExcluirOIE.getSingleton().excluirOIE(oie);
		}
	}

	/**
	 * Validates an OIE that is already stored. Cancellation and ExcecaoVEP failures become a
	 * result with valido false, while ExcecaoRegistroCorrompido goes to the caller unhandled. On
	 * every path that returns, the OIE row is updated and the OIE is attached to the result.
	 */
	@Override
	public ResultadoValidacao validarOIE(OIE oie, IInteracaoImportacaoEscrituracao interacao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
			throws ExcecaoBanco {
		ResultadoValidacao resultado;
		mostrarProgresso.setTitulo("Validando a OIE selecionada");

		try {
			resultado = FachadaValidadorSPEDFiscal.validarOIE(oie, mostrarProgresso, maximoErros, maximoAdvertencias);
			resultado.setUsuarioCancelou(false);

		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			resultado = new ResultadoValidacao();
			resultado.setValido(false);
			resultado.setUsuarioCancelou(true);

		} catch (ExcecaoRegistroCorrompido erc) {
			throw erc;
		} catch (ExcecaoVEP e) {
			// Exceeding the inconsistency limit is an expected outcome, so only other failures
			// print a stack trace.
			if (!(e instanceof ExcecaoMaximoInconsistenciasUltrapassado)) {
				e.printStackTrace();
			}
			resultado = new ResultadoValidacao();
			resultado.setValido(false);
		}

		// Saves any state that validation changed on the OIE, even when the result is not valid.
		PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoOIE().atualizar(oie);
		resultado.setEscrituracao(oie);

		return resultado;
	}

}
