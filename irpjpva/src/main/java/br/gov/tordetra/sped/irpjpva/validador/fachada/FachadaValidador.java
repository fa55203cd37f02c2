package br.gov.tordetra.sped.irpjpva.validador.fachada;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.comum.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.sped.irpj.validador.leitorescrituracao.LeitorArquivoHierarquicoInputStreamECF;
import br.gov.tordetra.sped.irpj.validador.leitorescrituracao.LeitorEscrituracaoDeArquivoHierarquicoECF;
import br.gov.tordetra.sped.irpj.validador.leitorescrituracao.LeitorEscrituracaoLivroCaixa;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.validador.coordenador.CoordenadorImportacaoArquivoLivroCaixa;
import br.gov.tordetra.sped.irpjpva.validador.coordenador.CoordenadorImportacaoBlocosECF;
import br.gov.tordetra.sped.irpjpva.validador.coordenador.CoordenadorImportacaoIrpjDefault;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoBlocos;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorValidacaoDefault;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FachadaValidador {

	private static final String COORDENADOR_IMPORTACAO = "/vep/coordenador/coordenador-importacao.xml";

	/**
	 * Metodo utilizado na importacao dos blocos da ECF.
	 */
	public static ResultadoValidacao importarArquivoPorBlocos(List<BlocoAImportar> blocosAImportar,
			LeitorEscrituracaoDeArquivoHierarquicoECF leitorEscrituracao, IEntidadeComPersistenciaPropria bdIndividual,
			IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, SessaoVep sessao,
			String nomePersistencia)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado, ExcecaoVEP {
		ResultadoValidacao resultado = new ResultadoValidacao();

		// Define o status inicial do resultado da importacao
		resultado.setImportado(false);
		resultado.setImportadoComErrosQ(false);

		CoordenadorImportacaoBlocos coordenador = null;

		try {
			coordenador = new CoordenadorImportacaoBlocosECF(
					new ConfiguracoesCoordenador(COORDENADOR_IMPORTACAO), blocosAImportar);

			// A null name means no embedded database exists yet, so one is created here. A
			// non-null name reuses the given database.
			if (nomePersistencia == null) {
				// Cria o banco embutido
				nomePersistencia = (String) UtilAguardeSwing.executarMetodoComAnotacaoAguarde(
						"AGUARDE_CRIAR_BD", PersistenciaPVA.getSingleton(),
						new Object[] { bdIndividual });
			}

			// The reader and the entity must receive the database name before the persistence
			// configuration is built from bdIndividual.
			leitorEscrituracao.setNomeBanco(nomePersistencia);

			// Define o nome do banco na entidade
			bdIndividual.setNomeBD(nomePersistencia);

			ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracao
					.getConfiguracaoCamadaPersistenciaVep(bdIndividual);

			// Faz a importacao do arquivo e obtem os erros gerados
			Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador.importarArquivo(leitorEscrituracao,
					bdIndividual.getDescritor(), coordenador, nomePersistencia, maximoErros, maximoAdvertencias,
					configsCamadaPersistencia, mostrarProgresso, sessao);

			// Stored so that a later validarEscrituracao on the same session merges these import
			// errors into its result.
			sessao.putObjetoNaSessao("MapErrosImportacao", mapErros);

			// Popula o resultado de acordo com a qtd. de erros obtida
			resultado = obtemResultado(mapErros, sessao, true);

			resultado.setNomePersistencia(nomePersistencia);

		} catch (final ExcecaoValidacao e) {
			throw e;
		} catch (final ExcecaoProcessoInterrompido e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (final ExcecaoRegistroCorrompido e) {
			throw e;
		} catch (final ExcecaoVEP e) {
			if (e instanceof ExcecaoMaximoInconsistenciasUltrapassado) {
				throw e;
			}
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ExcecaoProcessoCanceladoOuFechado e) {

			throw e;

		} catch (final Exception e) {

			throw FabricaExcecao.getExcecaoErroSistema(e);

		}

		return resultado;
	}

	/**
	 * Faz a validacao de uma escrituracao que ja foi importada.
	 * 
	 * @param escrituracao
	 *            Recupera o banco de dados da Escrituracao para fazer a
	 *            verificacao. Retorna um constructor de erros com as listas de
	 *            advertencia e erros.
	 * @throws ExcecaoRegistroCorrompido 
	 * @throws ExcecaoBanco
	 * @throws ExcecaoValidacao 
	 * @throws ExcecaoProcessoCanceladoOuFechado 
	 */
	public static ResultadoValidacao validarEscrituracao(Escrituracao escrituracao, IMostrarProgresso mostrarProgresso,
			int maximoErros, int maximoAdvertencias, SessaoVep sessao)
			throws ExcecaoProcessoCanceladoOuFechado, ExcecaoBanco, ExcecaoVEP {

		ResultadoValidacao resultado = new ResultadoValidacao();

		// Define o status inicial do resultado da importacao
		resultado.setValido(false);

		resultado.setEscrituracao(escrituracao);

		// Seta que o usuario nao cancelou a validacao
		resultado.setUsuarioCancelou(false);

		String nomeBD = escrituracao.getNomeBD();

		// The resource is loaded through FachadaVepModuloValidador's class, unlike the import
		// configuration.
		InputStream configCoordenador = FachadaVepModuloValidador.class
				.getResourceAsStream("/vep/coordenador/coordenador-validacao.xml");

		CoordenadorValidacaoDefault coordenador = null;
		try {
			coordenador = new CoordenadorValidacaoDefault(new ConfiguracoesCoordenador(configCoordenador));
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

		ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracao
				.getConfiguracaoCamadaPersistenciaVep(escrituracao);

		String arquivoSql = (String) configsCamadaPersistencia
				.getConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES);

		DescritorEscrituracao descritor = escrituracao.getDescritor();

		// Blocks 1 and 2 are read before either is removed, because the removals shift later
		// elements. Example: in [A,B,C,D], get(2)=C and get(1)=B are taken first.
		MetadadosBloco mbe = (MetadadosBloco) descritor.getListaMetadadosBloco().get(2);
		MetadadosBloco mbc = (MetadadosBloco) descritor.getListaMetadadosBloco().get(1);

		// remove temporariamente os blocos das posicoes 1 e 2 durante a validacao
		descritor.getListaMetadadosBloco().remove(2);
		descritor.getListaMetadadosBloco().remove(1);

		try {

			Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador
					.validarEscrituracaoNoBancoComHash(nomeBD, arquivoSql, descritor, coordenador, maximoErros,
							maximoAdvertencias, configsCamadaPersistencia, mostrarProgresso, sessao, false);

			// Errors stored by importarArquivoPorBlocos under "MapErrosImportacao" on the same
			// session are merged in. A key present in both maps keeps the validation list followed
			// by the import list.
			Map<String, List<Inconsistencia>> mapErrosImportacao = (Map<String, List<Inconsistencia>>) sessao
					.getObjetoNaSessao("MapErrosImportacao");
			if (mapErrosImportacao != null) {
				for (Map.Entry<String, List<Inconsistencia>> entrada : mapErrosImportacao.entrySet()) {
					List<Inconsistencia> lista = new ArrayList<>(entrada.getValue());
					List<Inconsistencia> existentes = mapErros.get(entrada.getKey());
					if (existentes != null) {
						lista.addAll(0, existentes);
					}
					mapErros.put(entrada.getKey(), lista);
				}
			}
			boolean isImportacao = false;
			resultado = obtemResultado(mapErros, sessao, isImportacao);
		} catch (final ExcecaoRegistroCorrompido erc) {
			throw erc;
		} catch (final ExcecaoVEP e) {
			if (e instanceof ExcecaoMaximoInconsistenciasUltrapassado) {
				throw e;
			} else if (e.getMessage().contains("ExcecaoRegistroCorrompido")) {

				ExibirMensagem.obterUnicaInstancia().exibirMensagem(e.getCause().getMessage(), "Erro", 0);

			} else {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}
		} catch (final Exception e) {

			// Any other exception is printed and rethrown; a cancellation is rethrown as is, and
			// anything else as a system error.
			System.err.println(e.getMessage());
			e.printStackTrace();
			if (e instanceof ExcecaoProcessoCanceladoOuFechado) {
				throw (ExcecaoProcessoCanceladoOuFechado) e;
			}
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} finally {

			// recoloca os blocos removidos de volta no descritor
			descritor.getListaMetadadosBloco().add(1, mbc);
			descritor.getListaMetadadosBloco().add(2, mbe);
		}

		return resultado;
	}

	/**
	 * Builds a fresh result from the merged error map. A flag of true sets importado and
	 * importadoComErrosQ, and false sets only valido. The initial fields set by the caller, such
	 * as escrituracao and usuarioCancelou, are not carried over.
	 */
	private static ResultadoValidacao obtemResultado(Map<String, List<Inconsistencia>> mapErros, SessaoVep sessao,
			boolean isImportacao) {
		Collection<List<Inconsistencia>> inconsistencias = mapErros.values();

		ResultadoValidacao resultado = new ResultadoValidacao();

		// Define o status da importacao
		if (isImportacao) {
			resultado.setImportado(true);
			resultado.setImportadoComErrosQ(false);
		} else {
			resultado.setValido(true);
		}

		int qtdInconsistenciasQ = 0;
		int qtdInconsistencias = 0;

		for (List<Inconsistencia> list : inconsistencias) {
			for (Inconsistencia inconsistencia : list) {
				if (inconsistencia.getTipo() == EnumTipoInconsistencia.ERRO) {
					if (isImportacao) {
						resultado.setImportado(false);
						// On import the map is attached only when at least one ERRO exists.
						// Warnings alone leave importado true and no map set.
						resultado.setMapErros(mapErros);
					} else {
						resultado.setValido(false);
					}
				}

				// A null record name is counted in the total but not as Q, so it blocks the "only
				// Q errors" case.
				if ((inconsistencia.getNomeRegistro() != null) && (inconsistencia.getNomeRegistro().startsWith("Q"))) {
					qtdInconsistenciasQ++;
				}
				qtdInconsistencias++;
			}
		}

		// The import is still marked successful when every inconsistency, errors included, belongs
		// to a record whose name starts with "Q". Example: 3 inconsistencies, all on Q records,
		// gives importado true and importadoComErrosQ true. Zero inconsistencies skips this block,
		// and importado stays as set by the loop.
		if (isImportacao && (qtdInconsistencias > 0) && (qtdInconsistencias == qtdInconsistenciasQ)) {
			resultado.setImportado(true);
			resultado.setImportadoComErrosQ(true);
		}

		resultado.setSessao(sessao);

		return resultado;
	}

	/**
	 * Importa a escrituracao e faz a verificacao de regras.
	 * 
	 * @return Constructor de erros com o mapa, em memoria, de erros de
	 *         advertencia e erros encontrados no arquivo.
	 */
	public static ResultadoValidacao importarEscrituracao(ILeitorEscrituracao leitorEscrituracao,
			Escrituracao escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {

		final ResultadoValidacao resultado = FachadaValidador.importarArquivo(leitorEscrituracao, escrituracao,
				mostrarProgresso, maximoErros, maximoAdvertencias);

		return resultado;
	}

	/**
	 * Importa a escrituracao e faz a verificacao de regras.
	 * 
	 * @return Constructor de erros com o mapa, em memoria, de erros de
	 *         advertencia e erros encontrados no arquivo.
	 */
	public static ResultadoValidacao importarEscrituracao(ILeitorEscrituracao leitorEscrituracao,
			Escrituracao escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias,
			SessaoVep sessao) throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {

		final ResultadoValidacao resultado = FachadaValidador.importarArquivo(leitorEscrituracao, escrituracao,
				mostrarProgresso, maximoErros, maximoAdvertencias, sessao);

		return resultado;
	}

	/**
	 * Faz a importacao do arquivo validando as regras.
	 * 
	 * @param bdIndividual
	 *            IEntidadeComPersistenciaPropria
	 */
	public static ResultadoValidacao importarArquivo(ILeitorEscrituracao leitorEscrituracao,
			IEntidadeComPersistenciaPropria bdIndividual, IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias) throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {

		// Each call with no session argument gets a new SessaoVep, so no import errors are shared
		// with later validation.
		return FachadaValidador.importarArquivo(leitorEscrituracao, bdIndividual, mostrarProgresso, maximoErros,
				maximoAdvertencias, new SessaoVep());
	}

	/**
	 * Faz a importacao do arquivo validando as regras.
	 * 
	 * @param bdIndividual
	 *            IEntidadeComPersistenciaPropria
	 */
	public static ResultadoValidacao importarArquivo(ILeitorEscrituracao leitorEscrituracao,
			IEntidadeComPersistenciaPropria bdIndividual, IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias, SessaoVep sessao) throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {

		ResultadoValidacao resultado = new ResultadoValidacao();

		// Define o status inicial do resultado da importacao
		resultado.setImportado(false);

		/** Coordenador de validacao de regras **/
		InputStream configCoordenador = FachadaValidador.class
				.getResourceAsStream("/vep/coordenador/coordenador-importacao.xml");
		ICoordenadorLeitura coordenador = null;
		String nomePersistencia;
		try {
			coordenador = new CoordenadorImportacaoIrpjDefault(
					new ConfiguracoesCoordenador(configCoordenador));

			nomePersistencia = null;

		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

		// Cria o banco embutido
		try {
			// The database is always created here, and no caller-supplied name is accepted.
			nomePersistencia = (String) UtilAguardeSwing.executarMetodoComAnotacaoAguarde(
					"AGUARDE_CRIAR_BD", PersistenciaPVA.getSingleton(),
					new Object[] { bdIndividual });
		} catch (ExcecaoProcessoInterrompido e1) {
			throw FabricaExcecao.getExcecaoErroSistema(e1);
		}

		// injeta na entidade do leitor o nome do bd em uso
		if (leitorEscrituracao instanceof br.gov.tordetra.sped.irpj.validador.leitorescrituracao.LeitorArquivoHierarquicoInputStreamECF) {
			((LeitorArquivoHierarquicoInputStreamECF) leitorEscrituracao).setNomeBanco(nomePersistencia);
		}
		if (leitorEscrituracao instanceof LeitorEscrituracaoDeArquivoHierarquicoECF) {
			((LeitorEscrituracaoDeArquivoHierarquicoECF) leitorEscrituracao).setNomeBanco(nomePersistencia);
		}

		// parte abaixo serve para setar o nome do banco na entidade
		// Escrituracao
		resultado.setNomePersistencia(nomePersistencia);
		bdIndividual.setNomeBD(nomePersistencia);

		ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracao
				.getConfiguracaoCamadaPersistenciaVep(bdIndividual);

		try {

			Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador.importarArquivo(leitorEscrituracao,
					bdIndividual.getDescritor(), coordenador, nomePersistencia, maximoErros, maximoAdvertencias,
					configsCamadaPersistencia, mostrarProgresso, sessao);

			// Errors are kept, and importado stays false, only when the entity is a Escrituracao
			// in EM_EDICAO. In every other state, or for an empty map, the import counts as done
			// even if errors were found.
			if ((mapErros.size() != 0) && (isEscrituracaoEmEdicao(bdIndividual))) {
				resultado.setMapErros(mapErros);
			} else {
				resultado.setImportado(true);
			}

		} catch (final ExcecaoRegistroCorrompido erc) {
			throw erc;
		} catch (final ExcecaoVEP e) {
			// A message starting with MSG_IMPORTACAO_ERRO_FINALIZA becomes a copia-seguranca
			// exception. Every other message becomes a system error. This needs getMessage() to be
			// non-null.
			if (!e.getMessage().startsWith(MensagensSistema.MSG_IMPORTACAO_ERRO_FINALIZA.getMensagem())) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			} else {
				throw FabricaExcecao.getExcecaoCopiaSeguranca(e.getMessage());
			}

		}

		return resultado;

	}

	/**
	 * Only a Escrituracao can be in edition, and any other entity type yields false.
	 */
	private static boolean isEscrituracaoEmEdicao(IEntidadeComPersistenciaPropria bdIndividual) {
		if (bdIndividual instanceof Escrituracao) {
			Escrituracao escrituracao = (Escrituracao) bdIndividual;
			return (escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO);
		} else {
			return false;
		}
	}

	/**
	 * Faz a importacao do arquivo do livro caixa.
	 * 
	 * @throws ExcecaoBanco
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 * @throws ExcecaoVEP
	 */
	public static ResultadoValidacao importarArquivoLivroCaixa(LeitorEscrituracaoLivroCaixa leitorEscrituracao,
			IEntidadeComPersistenciaPropria escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias, SessaoVep sessao, String nomePersistencia)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado, ExcecaoVEP {
		ResultadoValidacao resultado = new ResultadoValidacao();

		// Define o status inicial do resultado da importacao
		resultado.setImportado(false);

		CoordenadorImportacaoArquivoLivroCaixa coordenador;

		try {

			coordenador = new CoordenadorImportacaoArquivoLivroCaixa(
					new ConfiguracoesCoordenador(COORDENADOR_IMPORTACAO));

			// Define o nome do banco na entidade
			escrituracao.setNomeBD(nomePersistencia);

			ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracao
					.getConfiguracaoCamadaPersistenciaVep(escrituracao);

			// Faz a importacao do arquivo e obtem os erros gerados
			Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador.importarArquivo(leitorEscrituracao,
					escrituracao.getDescritor(), coordenador, nomePersistencia, maximoErros, maximoAdvertencias,
					configsCamadaPersistencia, mostrarProgresso, sessao);

			// Popula o resultado de acordo com a qtd. de erros obtida
			resultado = obterResultadoImportacaoLivroCaixa(mapErros, sessao);

			resultado.setNomePersistencia(nomePersistencia);

		} catch (final ExcecaoRegistroCorrompido e) {
			throw e;
		} catch (final ExcecaoVEP e) {

			if (e instanceof ExcecaoMaximoInconsistenciasUltrapassado) {
				throw e;
			}
			throw FabricaExcecao.getExcecaoErroSistema(e);

		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			throw e;
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

		return resultado;
	}

	/**
	 * Like obtemResultado for import, but without the Q-record exception: any ERRO marks the
	 * import as not done and attaches the map.
	 */
	private static ResultadoValidacao obterResultadoImportacaoLivroCaixa(Map<String, List<Inconsistencia>> mapErros,
			SessaoVep sessao) {

		Collection<List<Inconsistencia>> inconsistencias = mapErros.values();

		ResultadoValidacao resultado = new ResultadoValidacao();

		resultado.setImportado(true);

		for (List<Inconsistencia> list : inconsistencias) {
			for (Inconsistencia inconsistencia : list) {
				if (inconsistencia.getTipo() == EnumTipoInconsistencia.ERRO) {
					resultado.setImportado(false);
					resultado.setMapErros(mapErros);
				}

			}
		}

		resultado.setSessao(sessao);

		return resultado;
	}

}
