/*
 * Imports a tax bookkeeping file into the local database and then, if wanted, validates it,
 * returning the stored Escrituracao, or null whenever the user declines or a check fails. The path
 * is rejected if it looks like a backup, the file's digital signature (or, if unsigned, its final
 * line break) is checked, and any stored record with the same identifier is deleted once the user
 * agrees. The file is then streamed through a hierarchical reader into FachadaValidador. A failed
 * import shows a report and drops the temporary persistence; a successful one saves the record
 * with its hashes and state before validation. In migration mode, Registry counters track
 * converted M210/M610 records, and validation always runs.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoCampoInvalido;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStreamPis;
import br.gov.tordetra.sped.piscofinspva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import net.sf.jasperreports.engine.util.JRFontNotFoundException;

/**
 * Implementação de controle para ação de importar escrituração (leitura de arquivo, importação para
 * o banco temporário e validação).
 * 
 * A ação tem como parâmetros o caminho para o arquivo da escrituração e uma implementação da interface de interação com o
 * usuário(interface gráfica/prompt), como retorno há a instância da classe de domínio
 * Escrituracao importada, ou null quando a importação é interrompida.
 */

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleImportarEscrituracao.class, versao = 1)
public class ControleImportarEscrituracao implements IControleImportarEscrituracao {

	/**
	 * Construtor padrão.
	 * 
	 */
	public ControleImportarEscrituracao() {
	}

	/**
	 * Executa a ação de importar a escrituração.
	 * 
	 */
	@Override
	public Escrituracao importarEscrituracao(String caminhoArquivoEscrituracao,
			IInteracaoImportacaoEscrituracao interacao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, boolean migrando)
			throws ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoAssinaturaPis {

		boolean usuarioCancelou = false;

		// Overwritten before it is stored on the non-migrating path: by the signature's hash for
		// signed files, or by the reader's SHA-1 for unsigned ones.
		String hashArquivo = "";
		ResultadoValidacao resultado = null;
		Escrituracao escrituracao = null;
		ILeitorEscrituracao leitor = null;

		// Stays 0 for unsigned files; for signed ones it holds the position where the signature
		// begins, which becomes the size without signature and is handed to the reader at 179.
		long offsetInicioAssinatura = 0;

		// Decides the final state (view-only versus imported) and which source supplies
		// hashArquivo.
		boolean escrituracaoAssinada = false;

		// Backslashes become forward slashes, so "C:\dados\a.txt" is opened as "C:/dados/a.txt";
		// the finally block closes this file on every exit, including the early returns.
		ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivoEscrituracao.replace('\\', '/'));
		
		try {

			// arquivos .sped são cópias de segurança e não podem ser importados
			if (caminhoArquivoEscrituracao.indexOf(".sped") != -1) {
				interacao.exibirMensagemErro(MensagensSistema.MSG_FORMATO_COPIA_SEGURANCA);
				return null;
			}

			// Builds the domain object from the opened file; its location and descriptor are used
			// later by the reader and the persistence layer.
			escrituracao = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);

			try {

				IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);

				// recupera os dados da assinatura digital do arquivo, se houver
				DadosAssinatura dadosAssinatura = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(escrituracao);

				if (dadosAssinatura != null) {
					
					if (!dadosAssinatura.isAssinaturaOK()) {
						interacao.exibirMensagemErro(MensagensSistema.MSG_ASSINATURA_INVALIDA);
						return null;
					}
					
					escrituracaoAssinada = true;

					hashArquivo = dadosAssinatura.getHashArquivo();

					offsetInicioAssinatura = dadosAssinatura.getInicioNoArquivo(); // tamanho sem assinatura

				} else {

					// sem assinatura, verifica a quebra de linha ao final do arquivo
					if (!arquivoDeEscrituracao.finalDeUltimaLinhaOk()) {
						interacao.exibirMensagemErro(MensagensSistema.MSG_QUEBRA_ULTIMA_LINHA_INVALIDA);
						return null;
					}

					// A file that cannot be written, for example one on read-only media, is
					// imported only if the user confirms.
					if (!arquivoDeEscrituracao.canWrite()) {
						boolean desejaImportar = interacao.solicitarConfirmacao(MensagensSistema.MSG_MIDIA_REGRAVAVEL.getMensagem());
						if (!desejaImportar) {
							return null;
						}
					}
					
				}

				if (dadosAssinatura != null) {

					escrituracao.setTamanhoSemAssinatura(offsetInicioAssinatura);

					// The signature may carry the descriptor used when the file was validated;
					// without it the escrituração keeps whatever descriptor it was built with.
					if (dadosAssinatura.getDadosDaEscrituracaoNaAssinatura() != null) {

						// 1) obtem o enum
						int idXmlDescritorEscrituracao = dadosAssinatura.getDadosDaEscrituracaoNaAssinatura().getIdXmlDescritorEscrituracao();

						// An id with no matching enum value aborts with an error, since the reader
						// needs a known descriptor.
						EnumXmlDescritorEscrituracao enumXml = EnumXmlDescritorEscrituracao.get(idXmlDescritorEscrituracao);
						if (enumXml == null) {
							interacao.exibirMensagemErro(MensagensSistema.MSG_DESCRITOR_NAO_EXISTENTE);
							return null;
						}
						escrituracao.setEnumXmlDescritorEscrituracao(enumXml);

						// 2) guarda a versão do descritor utilizado na validação
						int versaoDoDescritorEscrituracaoUtilizadoValidacao = dadosAssinatura.getDadosDaEscrituracaoNaAssinatura().getVersaoXmlDescritorEscrituracao();
						escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
					}
				} else {
					// Unsigned files count their full length as the size without signature.
					escrituracao.setTamanhoSemAssinatura(arquivoDeEscrituracao.length());
				}

				// A record with the same identifier is deleted only after the user confirms;
				// refusing returns null and leaves the stored record untouched.
				Escrituracao escrituracaoBanco = ControleEscrituracao.getSingleton().obterEscrituracaoComMesmoIdentificador(escrituracao);
				if (escrituracaoBanco != null) {

					if (!interacao.solicitarConfirmacao(String.format(MensagensSistema.MSG_ESCRITURACAO_EXISTE.getMensagem(), escrituracaoBanco.toString(), "importar"))) {
						return null;
					}

					ControleEscrituracao.getSingleton().apagarEscrituracaoBanco(escrituracaoBanco);
				}

				// Opened from the escrituração's location; if the file is gone, the
				// FileNotFoundException is rewrapped by FabricaExcecao below.
				InputStream is = new FileInputStream(escrituracao.getLocalizacaoArquivo());

				// prepara para o migrar: configura chaves do registry para contagem de registros 
				if (migrando) {
					// The counters are reset before the reader is built with the migration flag,
					// and are read back for the success message after import.
					Registry.getInstance().set("M210", 0);
					Registry.getInstance().set("M610", 0);
				}
				
				leitor = new LeitorArquivoHierarquicoInputStreamPis(is, escrituracao.getDescritor(), offsetInicioAssinatura, migrando);

				// Reads and persists the file, stopping according to the error and warning limits;
				// the result tells whether the data was imported and names the temporary
				// persistence.
				resultado = FachadaValidador.importarArquivo(leitor, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);

			} catch (ExcecaoProcessoCanceladoOuFechado e) {
				// A cancel is turned into a non-imported result, and usuarioCancelou is passed on
				// to the report so it can tell a cancel apart from a failure.
				resultado = new ResultadoValidacao();
				resultado.setImportado(false);
				usuarioCancelou = true;
			} catch (ExcecaoLeitorEscrituracao e) {
				// A reader failure is also treated as not imported, but with usuarioCancelou left
				// false.
				resultado = new ResultadoValidacao();
				resultado.setImportado(false);
			} catch (FileNotFoundException e) {
				throw FabricaExcecao.getExcecaoArquivo(e.getMessage(), e);
			} catch (Exception e) {

				Throwable t = e;

				// Walks the whole cause chain, so an ExcecaoCampoInvalido wrapped at any depth is
				// shown with its file line number and ends the import with null.
				while (t != null) {
					if (t instanceof ExcecaoCampoInvalido) {
						ExcecaoCampoInvalido ex = (ExcecaoCampoInvalido) t;
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
								String.format("%s%sNúmero da linha no arquivo: %s", t.getMessage(), System.lineSeparator(), ex.getRegistro().getNumeroLinhaArquivo()));
						return null;
					}

					t = t.getCause();
				}

				// Não foi ExcecaoCampoInvalido, então lança a exceção original
				throw e;
			}

			// Shows the non-integration report first, then deletes the temporary persistence named
			// by the result, so a failed import leaves no partial data.
			if (!resultado.isImportado()) {
				try {
					interacao.exibirRelatorioNaoIntegradoComEdicao(escrituracao, usuarioCancelou);
				} catch (ExcecaoAcessoPersistencia e) {
					FabricaExcecao.getExcecaoAcessoBanco(e);
				} catch (JRFontNotFoundException excecaoFonte) {

					String msg = excecaoFonte.getMessage();
					// Only messages containing "Font", a quote and "is" are parsed: "Font 'Arial'
					// is not available" yields "'Arial'", taken from the first quote up to the
					// first "is".
					if (msg != null && msg.contains("Font") && msg.contains("'") && msg.contains("is")) {

						String nomeFonte = msg.substring(msg.indexOf('\''), msg.indexOf("is")).trim();
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(String.format(MensagensSistema.MSG_FONTE_NAO_ENCONTRADA.getMensagem(), nomeFonte));
					} else {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(excecaoFonte.getMessage());
					}
				}

				ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
				try {
					FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).apagarPersistencia(resultado.getNomePersistencia(), configuracoes);
				} catch (ExcecaoAcessoPersistencia e) {
					FabricaExcecao.getExcecaoAcessoBanco(e);
				}

				return null;
			}

			// Outside migration, the record is bound to the persistence just filled and gets its
			// hashes, state and version before it is inserted.
			if (!migrando) {
				escrituracao.setNomeBD(resultado.getNomePersistencia());

				if (!escrituracaoAssinada) {
					// quando não foi assinado, então o hash continua sendo
					// calculado pelo leitor de arquivos
					hashArquivo = leitor.getHashSha1();
				}

				escrituracao.setHashArquivo(hashArquivo);

				if (escrituracaoAssinada) {
					// Signed files become view-only, and the user is warned at 277.
					escrituracao.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
				} else {
					escrituracao.setEstado(EnumEstadoEscrituracao.IMPORTADA);
				}

				// This hash covers the whole file on disk, unlike hashArquivo, which comes from
				// the signature or the reader.
				escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo())));

				escrituracao.setHash(0L);

				// With -1 as the starting id, the loop below keeps the stored record with the
				// highest id, taken as the one just inserted: ids 3, 7, 5 give -1→3→7, ending on
				// 7.
				escrituracao.setId(-1L);

				// se estou abrindo o arquivo feito pelo PGE mais antigo então também atualiza a versão do
				// aplicativo que gerou o arquivo do banco de dados
				if (Campo.verificaVazio(escrituracao.getVersaoPge())) {
					escrituracao.setVersaoPge(VersaoAplicativo.getVersaoProduto());
				}

				PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().inserirObjeto(escrituracao);

				List<Escrituracao> escrituracoes = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().selecionarTodosOsObjetos();
				for (Escrituracao escrituracaoTemp : escrituracoes) {
					if (escrituracaoTemp.getId() > escrituracao.getId()) {
						escrituracao = escrituracaoTemp;
					}
				}

				if (escrituracaoAssinada) {
					interacao.exibirMensagemAviso(MensagensSistema.MSG_IMPORTAR_SOMENTE_VISUALIZACAO);
				} 
			} 
			
			// The success message reports the counts that the reader accumulated in the Registry
			// during migration.
			if (migrando) {
				// prepara da migração --> mensagem para visualização da migração efetuada
				ExibirMensagem.obterUnicaInstancia()
				              .exibirMensagemSucesso(String.format("Escrituração importada sucesso.%n%n" +
										  	                       "Foram convertidos para o leiaute 006:%n" +
										  	                       "     %s registro(s) M210%n" +
										  	                       "     %s registro(s) M610 %n" +
										  	                       "A escrituração será colocada em estado%n" +
										  	                       "de edição ou validada conforme%n" +
										  	                       "resultado da validação de conteúdo%n que ocorrerá agora",
										  	                       Registry.getInstance().get("M210"), 
										  	                       Registry.getInstance().get("M610")));

				// na migração a escrituração fica em estado de edição
				escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);

				// Same lookup as above: the escrituração returned is the stored record with the
				// highest id.
				PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().inserirObjeto(escrituracao);

				List<Escrituracao> escrituracoes = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().selecionarTodosOsObjetos();
				for (Escrituracao escrituracaoTemp : escrituracoes) {
					if (escrituracaoTemp.getId() > escrituracao.getId()) {
						escrituracao = escrituracaoTemp;
					}
				}
			}
			
			// fora da migração, a validação só ocorre se o usuário confirmar
			if (!migrando) {
				// Declining returns the stored record without validating; in migration mode
				// validation always runs.
				boolean desejaValidar = interacao.solicitarConfirmacao(MensagensSistema.MSG_VALIDAR_POS_IMPORTACAO.getMensagem());
				if (!desejaValidar) {
					return escrituracao;
				}
			}

			IControleValidarEscrituracao controle = (IControleValidarEscrituracao) FabricaControle.getSingleton().getServico(IControleValidarEscrituracao.class);
			// Runs content validation on the stored record, reusing the same interaction, progress
			// display and limits as the import.
			resultado = controle.validarEscrituracao(escrituracao, interacao, mostrarProgresso, maximoErros, maximoAdvertencias);

			try {

				// A null result skips the integration report, and the escrituração is still
				// returned.
				if (resultado != null) {
					interacao.exibirRelatorioIntegradoComEdicao(resultado.getEscrituracao(), resultado.getUsuarioCancelou());
				}
			} catch (ExcecaoAcessoPersistencia e) {
				FabricaExcecao.getExcecaoAcessoBanco(e);
			}

			return escrituracao;

		} finally {

			arquivoDeEscrituracao.fecharArquivo();
		}
	}
}
