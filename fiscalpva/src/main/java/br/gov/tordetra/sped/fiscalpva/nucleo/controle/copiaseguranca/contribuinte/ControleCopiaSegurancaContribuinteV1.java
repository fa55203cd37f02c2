/*
 * Writes selected contributors into one ".ctbe" backup file and later lists or restores them from
 * it. Creating a backup adds a version metadata resource, then for each contributor an XML
 * metadata resource and a stream of its bookkeeping data read from its persistence, and finally
 * has the archive written with progress shown. Listing reads only the metadata resources and
 * rebuilds Contribuinte objects from them. Restoring fetches each contributor's data resource,
 * validates and imports it into a new persistence, and registers the contributor. The resource ids
 * built by the private helpers are the shared key tying creation, listing and restoration
 * together.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.contribuinte;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.copiaseguranca.CopiaSeguranca;
import br.gov.tordetra.copiaseguranca.RestauracaoCopiaSeguranca;
import br.gov.tordetra.copiaseguranca.bean.Recurso;
import br.gov.tordetra.copiaseguranca.excecao.ExcecaoCopiaSeguranca;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoDominioNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.arquivo.ControleArquivos;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.ControleContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.CopiaSegurancaMetadados;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.MontadorCopiaSegurancaMetadados;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.InputStreamGeradorArquivo;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoUsuario;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.validador.fachada.FachadaValidadorSPEDFiscal;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleCopiaSegurancaContribuinte.class, versao = 1)
public class ControleCopiaSegurancaContribuinteV1 implements IControleCopiaSegurancaContribuinte {

	/**
	 * These type names also open every resource id, which is how obterContribuintes recognises
	 * metadata entries by the "METADADOS" prefix.
	 */
	private static String TIPO_CONTRIBUINTE = "CONTRIBUINTE";
	private static String TIPO_METADADOS = "METADADOS";
	private static String TIPO_CONTROLE_VERSAO = "CONTROLE_VERSAO";

	@Override
	public boolean criarCopiaSeguranca(List<Contribuinte> contribuintes, String caminhoDestino, IMostrarProgresso mostrarProgresso) {
		try {
			// The extension is added only when missing, so "copia" and "copia.ctbe" both end as
			// "copia.ctbe"; the error message below quotes this adjusted path.
			if (!caminhoDestino.endsWith(".ctbe")) {
				caminhoDestino = caminhoDestino + ".ctbe";
			}
			// If the permission check returns false, no resource is added and the method returns
			// false instead of throwing.
			if (ControleArquivos.obterUnicaInstancia().verificaPermissaoGravacao(caminhoDestino, MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem())) {
				CopiaSeguranca copiaSeguranca = new CopiaSeguranca(caminhoDestino);

				// Gravar os metadados de cópia de segurança para controle de versão
				CopiaSegurancaMetadados copiaSegurancaMetadados = new CopiaSegurancaMetadados(1);
				// Version 1 describes the archive layout and is added before any contributor
				// resource.
				InputStream inputStreamMetadados = MontadorCopiaSegurancaMetadados.serializarMetadados(copiaSegurancaMetadados);
				// Type and id are both "CONTROLE_VERSAO"; the id lacks the "METADADOS" prefix, so
				// obterContribuintes skips it.
				copiaSeguranca.adicionarRecurso(inputStreamMetadados, TIPO_CONTROLE_VERSAO, TIPO_CONTROLE_VERSAO, false);

				for (Contribuinte contribuinte : contribuintes) {

					// primeiro grava os dados relacionados ao objeto Contribuinte
					ContribuintesMetadadosV1 contribuintesMetadadosV1 = MontadorContribuinteMetadadosV1.converterParaContribuinteMetadados(contribuinte);
					InputStream inputStreamMetadadosContribuintes = MontadorContribuinteMetadadosV1.serializarMetadados(contribuintesMetadadosV1);
					// For CPF/CNPJ "123" and IE "9" the id is "METADADOS-123-9", matching the data
					// resource "CONTRIBUINTE-123-9" added next.
					copiaSeguranca.adicionarRecurso(inputStreamMetadadosContribuintes, TIPO_METADADOS, getIdRecursoMetadados(contribuinte), false);

					// agora grava o contribuinte em sua escrituração
					InputStream inputStream = exportarContribuinte(contribuinte);
					// The stream comes from exportarContribuinte, which opens the contributor's
					// persistence; it is handed to the archive, not read here.
					copiaSeguranca.adicionarRecurso(inputStream, TIPO_CONTRIBUINTE, getIdRecursoContribuinte(contribuinte), false);
				}

				// The title is set just before the archive write, since that is the call given the
				// progress object.
				mostrarProgresso.setTituloAcao("Gerando cópia de segurança...");
				copiaSeguranca.criarCopiaSeguranca(mostrarProgresso);
			} else {
				return false;
			}
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			// Cancellation yields false, the same result as a refused write permission, rather
			// than an error.
			return false;
		} catch (ExcecaoCopiaSeguranca e) {
			throw e;
		} catch (ExcecaoDominioNaoChecada e) {
			throw e;
		} catch (Exception e) {
			// Backup and domain exceptions were rethrown unchanged above; anything else is wrapped
			// with a message naming the destination path.
			throw new ExcecaoDominioNaoChecada(String.format(MensagensSistema.MSG_ERRO_GRAVANDO_COPIA_SEGURANCA.getMensagem(), caminhoDestino), e);
		}
		return true;
	}

	@Override
	public void restaurarCopiaSeguranca(List<Contribuinte> contribuintes, String caminhoOrigem, IMostrarProgresso mostrarProgresso, IInteracaoUsuario interacaoUsuario,
			int maximoErros, int maximoAdvertencias) throws ExcecaoRegistroCorrompido {
		List<Contribuinte> contribuintesRestaurados = new ArrayList<Contribuinte>();
		// Decides whether the success notice is shown; it stays false when the user refuses every
		// existing contributor.
		boolean restaurouAlgumContribuinte = false;
		try {
			// Obtenho um objeto para ler diretamente o stream de forma sequencial (acesso sequencial)
			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigem);
			// Resources are looked up by an id built from CPF/CNPJ and IE, so these contributors
			// must carry the values written at backup time, such as those returned by
			// obterContribuintes.
			for (Contribuinte contribuinte : contribuintes) {
				Contribuinte contribuinteBanco = ControleContribuinte.getSingleton().getContribuinteExistente(contribuinte);
				if (contribuinteBanco != null) {
					// On confirmation the existing contributor is deleted once the import below
					// succeeded; on refusal it is skipped and not restored.
					if (!interacaoUsuario.solicitarConfirmacao(String.format(MensagensSistema.MSG_CONTRIBUINTE_EXISTE.getMensagem(), contribuinte.getCpfCnpj(),
							contribuinte.getIe()))) {
						continue;
					}
				}
				// The cast requires the archive to return an InputStreamComProgresso; any other
				// stream type raises ClassCastException, which the generic catch wraps.
				InputStream inputStream = restauracao.restaurarRecurso(getIdRecursoContribuinte(contribuinte));
				importarContribuinte((InputStreamComProgresso) inputStream, contribuinte, mostrarProgresso, maximoErros, maximoAdvertencias);
				if (contribuinteBanco != null) {
					ControleContribuinte.getSingleton().apagarContribuinteBanco(contribuinteBanco);
				}
				contribuintesRestaurados.add(contribuinte);
				restaurouAlgumContribuinte = true;
			}
			restauracao.fechar();
			if (restaurouAlgumContribuinte) {
				interacaoUsuario.exibirMensagemAviso(MensagensSistema.MSG_COPIA_SEGURANCA_RESTAURADA_SUCESSO);
			}
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			// Cancellation ends quietly; contributors already imported in earlier iterations stay
			// imported.
			return;
		} catch (ExcecaoRegistroCorrompido e) {
			throw e;
		} catch (br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido e) {
			// This is a different corrupt-record exception type from the one caught above; both
			// propagate unwrapped.
			throw e;
		} catch (Exception e) {
			// Domain exceptions, such as the validation failure thrown by importarContribuinte,
			// pass through unchanged; other failures are wrapped naming the source path.
			if (e instanceof ExcecaoDominioNaoChecada) {
				throw (ExcecaoDominioNaoChecada) e;
			}
			throw new ExcecaoDominioNaoChecada(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(), caminhoOrigem), e);
		}
	}

	@Override
	public List<Contribuinte> obterContribuintes(String caminhoOrigemCopiaSeguranca) {
		try {
			List<Contribuinte> contribuintes = new ArrayList<Contribuinte>();
			// Obtenho um objeto para ler diretamente o stream de forma sequencial (acesso sequencial)
			RestauracaoCopiaSeguranca restauracao = new RestauracaoCopiaSeguranca(caminhoOrigemCopiaSeguranca);
			// Every resource is visited, but only ids starting with "METADADOS" are read;
			// contributor data resources are never opened here.
			for (Recurso recurso : restauracao.getRecursos()) {
				if (recurso.getId().startsWith(TIPO_METADADOS)) {
					String IdMetadadoEscrituracao = recurso.getId();
					InputStream inputStream = restauracao.restaurarRecurso(IdMetadadoEscrituracao);
					// The resource is copied into memory in 1024-byte chunks; the loop stops when
					// read returns 0 or -1, and the copy is then unmarshalled.
					byte[] buffer = new byte[1024];
					int byteslidos = 0;
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					while ((byteslidos = inputStream.read(buffer)) > 0) {
						byteArrayOutputStream.write(buffer, 0, byteslidos);
					}
					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
					ContribuintesMetadadosV1 metadados = MontadorContribuinteMetadadosV1.deserializarMetadados(byteArrayInputStream);
					Contribuinte contribuinte = MontadorContribuinteMetadadosV1.converterParaContribuinte(metadados);
					contribuintes.add(contribuinte);
					// A failure closing the resource stream closes the archive and reports the
					// file as corrupt or invalid.
					try {
						inputStream.close();
					} catch (IOException e) {
						restauracao.fechar();
						throw new ExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
								MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_ESCRITURACAO_CORROMPIDO_OU_INVALIDO.getMensagem()));
					}
				}
			}
			// A backup holding no metadata resource is treated as corrupt or invalid, and the
			// archive is closed before throwing.
			if (contribuintes.size() == 0) {
				restauracao.fechar();
				throw new ExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
						MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CONTRIBUINTES_CORROMPIDO_OU_INVALIDO.getMensagem()));
			}
			restauracao.fechar();
			return contribuintes;
		} catch (Exception e) {
			// Every failure in the try block, including the ExcecaoCopiaSeguranca thrown above, is
			// wrapped again with the contributors-corrupt message.
			throw new ExcecaoCopiaSeguranca(String.format(MensagensSistema.MSG_ERRO_RECUPERANDO_COPIA_SEGURANCA.getMensagem(),
					MensagensSistema.MSG_ARQUIVO_COPIA_SEGURANCA_CONTRIBUINTES_CORROMPIDO_OU_INVALIDO.getMensagem()), e);
		}
	}

	/**
	 * For CPF/CNPJ "123" and IE "9" this gives "CONTRIBUINTE-123-9".
	 */
	private String getIdRecursoContribuinte(Contribuinte contribuinte) {
		return TIPO_CONTRIBUINTE + "-" + getIdContribuinte(contribuinte);
	}

	private String getIdRecursoMetadados(Contribuinte contribuinte) {
		return TIPO_METADADOS + "-" + getIdContribuinte(contribuinte);
	}

	/**
	 * String concatenation turns a null CPF/CNPJ or IE into the text "null" instead of failing.
	 */
	private String getIdContribuinte(Contribuinte contribuinte) {
		return contribuinte.getCpfCnpj() + "-" + contribuinte.getIe();
	}

	/**
	 * Importa um contribuinte -- ou seja, uma escrita persistente para a escrituração -- gravando as alterações em banco.
	 * 
	 * @param inputStream
	 * @param contribuinte
	 * @param mostrarProgresso
	 * @throws ExcecaoBanco
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 */
	private void importarContribuinte(InputStreamComProgresso inputStream, Contribuinte contribuinte, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {

		ResultadoValidacao resultado;
		try {
			// The stream is parsed as hierarchical bookkeeping data using the contributor's
			// descriptor.
			ILeitorEscrituracao leitor = new LeitorArquivoHierarquicoInputStream(inputStream, contribuinte.getDescritor());
			// Each import gets a fresh SessaoVep; the result tells whether the data was imported
			// and names the persistence created.
			resultado = FachadaValidadorSPEDFiscal.importarContribuinte(leitor, contribuinte, mostrarProgresso, maximoErros, maximoAdvertencias, new SessaoVep());
		} catch (ExcecaoLeitorEscrituracao e) {
			// Reader errors become an unchecked system exception, which restaurarCopiaSeguranca
			// wraps with its source-path message.
			throw new ExcecaoSistemaNaoChecada("Erro ao importar contribuinte pela cópia de segurança", e);
		}
		// On a failed import the persistence named in the result is deleted before the errors are
		// reported.
		if (!resultado.isImportado()) {
			try {
				ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(contribuinte);
				FachadaVepModuloPersistencia.getGerentePersistencia(contribuinte.getDescritor()).apagarPersistencia(resultado.getNomePersistencia(), configuracoes);
			} catch (ExcecaoAcessoPersistencia e) {
				FabricaExcecao.getExcecaoBanco(e);
			}
			StringBuilder sb = new StringBuilder();
			for (String strInconsistencia : resultado.getMapErros().keySet()) {
				// Each error group gets a header line followed by one "line : record : field ->
				// value" entry per inconsistency.
				sb.append("\n---------------" + strInconsistencia + "---------------\n");
				for (Inconsistencia inconsistencia : (List<Inconsistencia>) (List) resultado.getMapErros().get(strInconsistencia)) {
					sb.append(inconsistencia.getLinhaArquivo() + " : " + inconsistencia.getValorRegistro() + " : " + inconsistencia.getIdentificadorCampo() + " -> "
							+ inconsistencia.getValorCampo() + "\n");
				}
			}
			ExcecaoSistemaNaoChecada causa = new ExcecaoSistemaNaoChecada("Erros de validação:\n" + sb.toString());
			// A domain exception is thrown so restaurarCopiaSeguranca rethrows it unchanged,
			// carrying the validation listing as its cause.
			throw new ExcecaoDominioNaoChecada("Erro ao importar contribuinte pela cópia de segurança.\n", causa);
		}
		// The contributor now points at the freshly created persistence, and its hash is reset to
		// 0 before it is inserted through the master contributor DAO.
		contribuinte.setNomeBD(resultado.getNomePersistencia());
		contribuinte.setHash(0L);
		PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoContribuinte().inserirObjeto(contribuinte);
	}

	private InputStreamComProgresso exportarContribuinte(Contribuinte contribuinte) {
		try {
			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(contribuinte);
			// The persistence is opened with the contributor's stored database name and
			// descriptor.
			IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(contribuinte.getDescritor()).abrirPersistencia(contribuinte.getNomeBD(),
					contribuinte.getDescritor(), configuracoes);
			ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, contribuinte.getDescritor());
			InputStreamComProgresso inputStream = new InputStreamGeradorArquivo(leitorEscrituracao);
			return inputStream;
		} catch (Exception e) {
			// Any failure while opening the persistence becomes an unchecked system exception,
			// which criarCopiaSeguranca wraps with the destination-path message.
			throw new ExcecaoSistemaNaoChecada("Erro ao exportar contribuinte para cópia de segurança", e);
		}
	}

}
