package br.gov.tordetra.vepxml.validador.fachada;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.gerente.IGerentePersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.impl.GerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoDefault;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorValidacaoDefault;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.ControleRegistroInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.datasource.DataSourceResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.jrxml.EnumRelatoriosResultado;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

/**
 * Entrada do módulo validador: importação de um arquivo (leitura, validação e gravação), validação da
 * escrituração gravada, e o painel do relatório de resultado. Os mapas devolvidos trazem as
 * inconsistências por id do tipo de registro.
 */
public final class FachadaVepModuloValidador {

	private FachadaVepModuloValidador() {
	}

	public static Map<String, List<Inconsistencia>> importarArquivo(ILeitorEscrituracao leitor, DescritorEscrituracao descritor,
			ICoordenadorLeitura coordenador, String nomeBD, int maximoErros, int maximoAdvertencias,
			ConfiguracaoConexaoPersistencia configuracaoPersistencia, IMostrarProgresso mostrarProgresso, SessaoVep sessao)
			throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		// Opened before the try: if opening fails there is nothing to close, and the leitor stays
		// open.
		IPersistencia persistencia = abrir(nomeBD, descritor, null, configuracaoPersistencia);
		// This one instance is mapped under two keys in criarFabrica, so every observer adds to
		// the same lists and maxima.
		ControleRegistroInconsistencia inconsistencias = new ControleRegistroInconsistencia(maximoErros, maximoAdvertencias);
		boolean concluida = false;
		try {
			FabricaObjetosVep fabrica = criarFabrica(descritor, persistencia, sessao, inconsistencias, leitor);
			// Only the importing coordinators get the factory and executarLeitura here. Any other
			// coordinator is injected only and must already have its reader.
			if (coordenador instanceof CoordenadorImportacaoDefault) {
				CoordenadorImportacaoDefault importacao = (CoordenadorImportacaoDefault) coordenador;
				fabrica.injetarAtributosDoObjeto(importacao);
				importacao.setFabricaObjetos(fabrica);
				try {
					importacao.executarLeitura(descritor, leitor);
				} catch (ExcecaoVEP e) {
					throw e;
				} catch (Exception e) {
					throw new ExcecaoVEP(e.getMessage(), e);
				}
			} else {
				fabrica.injetarAtributosDoObjeto(coordenador);
			}
			executar(coordenador, mostrarProgresso);
			// Set before saving, so a failure while saving is not followed by a second attempt in
			// the finally.
			concluida = true;
			gravarInconsistencias(persistencia, inconsistencias);
			return inconsistencias.obterInconsistencias();
		} finally {
			if (!concluida) {
				// importação interrompida (máximo ultrapassado, cancelamento, erro): o relatório
				// mostra o que foi encontrado até ali; uma falha aqui não encobre a original
				try {
					gravarInconsistencias(persistencia, inconsistencias);
				} catch (ExcecaoVEP | RuntimeException e) {
					// o erro que interrompeu a importação segue
				}
			}
			// The persistence and the reader are always closed, in this order, whatever happened
			// above.
			fechar(persistencia);
			try {
				leitor.fechar();
			} catch (Exception e) {
				// o leitor pode já estar fechado
			}
		}
	}

	public static Map<String, List<Inconsistencia>> importarArquivo(ILeitorEscrituracao leitor, DescritorEscrituracao descritor,
			ICoordenadorLeitura coordenador, String nomeBD, int maximoErros, int maximoAdvertencias,
			ConfiguracaoConexaoPersistencia configuracaoPersistencia, IMostrarProgresso mostrarProgresso) throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		// Each call without a session gets a new one, so nothing published in it is seen by the
		// caller.
		return importarArquivo(leitor, descritor, coordenador, nomeBD, maximoErros, maximoAdvertencias, configuracaoPersistencia,
				mostrarProgresso, new SessaoVep());
	}

	/** Valida de novo a escrituração gravada: as inconsistências encontradas agora tomam o lugar das gravadas antes. */
	public static Map<String, List<Inconsistencia>> validarEscrituracaoNoBanco(String nomeBD, String caminhoXmlQueries,
			DescritorEscrituracao descritor, ICoordenadorLeitura coordenador, int maximoErros, int maximoAdvertencias,
			ConfiguracaoConexaoPersistencia configuracaoPersistencia, IMostrarProgresso mostrarProgresso, SessaoVep sessao)
			throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		return validarEscrituracaoNoBanco(nomeBD, caminhoXmlQueries, descritor, coordenador, maximoErros, maximoAdvertencias,
				configuracaoPersistencia, mostrarProgresso, sessao, true);
	}

	/** @param limparInconsistencias apaga antes as inconsistências gravadas de validações anteriores */
	public static Map<String, List<Inconsistencia>> validarEscrituracaoNoBanco(String nomeBD, String caminhoXmlQueries,
			DescritorEscrituracao descritor, ICoordenadorLeitura coordenador, int maximoErros, int maximoAdvertencias,
			ConfiguracaoConexaoPersistencia configuracaoPersistencia, IMostrarProgresso mostrarProgresso, SessaoVep sessao,
			boolean limparInconsistencias) throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		return validarNoBanco(nomeBD, caminhoXmlQueries, descritor, coordenador, maximoErros, maximoAdvertencias,
				configuracaoPersistencia, mostrarProgresso, sessao, limparInconsistencias, false);
	}

	/** Como validarEscrituracaoNoBanco, conferindo antes o hash de cada registro lido do banco. */
	public static Map<String, List<Inconsistencia>> validarEscrituracaoNoBancoComHash(String nomeBD, String caminhoXmlQueries,
			DescritorEscrituracao descritor, ICoordenadorLeitura coordenador, int maximoErros, int maximoAdvertencias,
			ConfiguracaoConexaoPersistencia configuracaoPersistencia, IMostrarProgresso mostrarProgresso, SessaoVep sessao,
			boolean limparInconsistencias) throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		return validarNoBanco(nomeBD, caminhoXmlQueries, descritor, coordenador, maximoErros, maximoAdvertencias,
				configuracaoPersistencia, mostrarProgresso, sessao, limparInconsistencias, true);
	}

	/**
	 * Relê a escrituração gravada (na ordem do arquivo; com verificarHash, um registro alterado fora
	 * do programa interrompe com ExcecaoRegistroCorrompido) e aciona os observadores do coordenador.
	 * Com limparInconsistencias, as inconsistências gravadas antes são apagadas; as encontradas agora
	 * são gravadas no banco e devolvidas.
	 */
	private static Map<String, List<Inconsistencia>> validarNoBanco(String nomeBD, String caminhoXmlQueries,
			DescritorEscrituracao descritor, ICoordenadorLeitura coordenador, int maximoErros, int maximoAdvertencias,
			ConfiguracaoConexaoPersistencia configuracaoPersistencia, IMostrarProgresso mostrarProgresso, SessaoVep sessao,
			boolean limparInconsistencias, boolean verificarHash) throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		// The queries path is given here, so abrir uses the overload that takes it.
		IPersistencia persistencia = abrir(nomeBD, descritor, caminhoXmlQueries, configuracaoPersistencia);
		ILeitorEscrituracao leitor = null;
		// Stays null if the failure comes before the reader is created; the finally then skips
		// saving.
		ControleRegistroInconsistencia inconsistencias = null;
		boolean concluida = false;
		try {
			IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO = persistencia.getInconsistenciaDAO(Inconsistencia.class);
			// The old inconsistencies are removed before rereading. If the rereading fails, only
			// the ones found this time remain.
			if (limparInconsistencias) {
				inconsistenciaDAO.removerTodos();
			}
			leitor = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, descritor, verificarHash);
			inconsistencias = new ControleRegistroInconsistencia(maximoErros, maximoAdvertencias);
			// A null session is replaced only for the factory; the hash is then not published
			// anywhere.
			FabricaObjetosVep fabrica = criarFabrica(descritor, persistencia, sessao == null ? new SessaoVep() : sessao, inconsistencias,
					leitor);
			fabrica.injetarAtributosDoObjeto(coordenador);
			// Any other coordinator is only injected and must get its reader another way.
			if (coordenador instanceof CoordenadorValidacaoDefault) {
				((CoordenadorValidacaoDefault) coordenador).executarLeitura(descritor, leitor);
			}
			executar(coordenador, mostrarProgresso);
			// Needs the caller's session. With sessao null, the hash computed by the reader is not
			// kept.
			if (verificarHash && sessao != null) {
				// SHA-1 das linhas relidas (as do arquivo que se geraria), guardado para a escrituração validada.
				sessao.putObjetoNaSessao("HASH_SEGURANCA", leitor.getHashSha1());
			}
			// Set before inserting, so an insert failure here is not followed by the save in the
			// finally.
			concluida = true;
			// Inserted in map order, not sorted by file line as gravarInconsistencias does.
			for (List<Inconsistencia> lista : inconsistencias.obterInconsistencias().values()) {
				for (Inconsistencia inconsistencia : lista) {
					inconsistenciaDAO.inserir(inconsistencia);
				}
			}
			return inconsistencias.obterInconsistencias();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoVEP("Falha no acesso à escrituração " + nomeBD + ": " + e.getMessage(), e);
		} catch (ExcecaoLeitorEscrituracao e) {
			throw desembrulhar(e);
		} finally {
			if (!concluida && inconsistencias != null) {
				// validação interrompida (máximo ultrapassado, cancelamento, erro): o relatório
				// mostra o que foi encontrado até ali; uma falha aqui não encobre a original
				try {
					gravarInconsistencias(persistencia, inconsistencias);
				} catch (ExcecaoVEP | RuntimeException e) {
					// o erro que interrompeu a validação segue
				}
			}
			if (leitor != null) {
				try {
					leitor.fechar();
				} catch (Exception e) {
					// já fechado
				}
			}
			fechar(persistencia);
		}
	}

	/**
	 * Grava no banco da escrituração (tabela "inconsistencia") as inconsistências encontradas na
	 * importação, que o relatório de pendências lê.
	 */
	private static void gravarInconsistencias(IPersistencia persistencia, ControleRegistroInconsistencia inconsistencias)
			throws ExcecaoVEP {
		Map<String, List<Inconsistencia>> encontradas = inconsistencias.obterInconsistencias();
		// With nothing found, the DAO is not requested at all.
		if (encontradas.isEmpty()) {
			return;
		}
		try {
			IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO = persistencia.getInconsistenciaDAO(Inconsistencia.class);
			List<Inconsistencia> todas = new ArrayList<Inconsistencia>();
			// All types are merged into one list, so the order below covers the whole file and not
			// type by type.
			encontradas.values().forEach(todas::addAll);
			// na ordem do arquivo; as que não têm linha (regras globais) no fim
			todas.sort(Comparator.comparing(Inconsistencia::getLinhaArquivo, Comparator.nullsLast(Comparator.naturalOrder())));
			for (Inconsistencia inconsistencia : todas) {
				inconsistenciaDAO.inserir(inconsistencia);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoVEP("Falha ao gravar as inconsistências da importação: " + e.getMessage(), e);
		}
	}

	/**
	 * A fábrica de objetos da importação ou validação: a persistência, a sessão, o descritor, o
	 * controle de inconsistências (com os máximos), o de ocorrências, o de obrigatoriedade, a
	 * hierarquia do descritor, o leitor e a inserção em lote.
	 */
	private static FabricaObjetosVep criarFabrica(DescritorEscrituracao descritor, IPersistencia persistencia, SessaoVep sessao,
			ControleRegistroInconsistencia inconsistencias, ILeitorEscrituracao leitor) {
		ConfiguracaoFabricaObjetos configuracao = new ConfiguracaoFabricaObjetos();
		configuracao.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
		configuracao.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
		configuracao.adicionarMapeamentoInterfaceImplementacao(IRegistrarInconsistencia.class, inconsistencias);
		// Mapped under both keys, so the coordinators and the observers share the maxima and the
		// lists.
		configuracao.adicionarMapeamentoInterfaceImplementacao(ControleRegistroInconsistencia.class, inconsistencias);
		// A new occurrence control for each run, so counts start at zero and the required-record
		// check sees only this reading.
		configuracao.adicionarMapeamentoInterfaceImplementacao(IControleOcorrencia.class, new ControleOcorrencia(descritor));
		configuracao.adicionarMapeamentoInterfaceImplementacao(IGerenteObrigatoriedade.class, new GerenteObrigatoriedade());
		// The hierarchy control is built from the descritor, so both readers and
		// CoordenadorImportacaoBlocos walk the descritor's tree.
		configuracao.adicionarMapeamentoInterfaceImplementacao(IControleHierarquia.class, new ControleHierarquia(descritor));
		// Mapped to the class, not to an instance: the factory builds it.
		configuracao.adicionarMapeamentoInterfaceImplementacao(IControleInsercaoLote.class, ControleInsercaoLote.class);
		// Without a reader, ILeitorEscrituracao is not mapped.
		if (leitor != null) {
			configuracao.adicionarMapeamentoInterfaceImplementacao(ILeitorEscrituracao.class, leitor);
		}
		return new FabricaObjetosVep(descritor, configuracao);
	}

	private static IPersistencia abrir(String nomeBD, DescritorEscrituracao descritor, String caminhoXmlQueries,
			ConfiguracaoConexaoPersistencia configuracao) throws ExcecaoVEP {
		try {
			IGerentePersistencia gerente = FachadaVepModuloPersistencia.getGerentePersistencia(descritor);
			// With no queries path, the shorter overload is used.
			return caminhoXmlQueries == null ? gerente.abrirPersistencia(nomeBD, descritor, configuracao)
					: gerente.abrirPersistencia(nomeBD, descritor, caminhoXmlQueries, configuracao);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoVEP("Falha ao abrir a escrituração " + nomeBD + ": " + e.getMessage(), e);
		}
	}

	private static void fechar(IPersistencia persistencia) {
		try {
			// A RuntimeException while closing is ignored, so it cannot hide the error that ended
			// the method.
			persistencia.fecharPersistencia();
		} catch (RuntimeException e) {
			// as conexões são descartadas de qualquer forma
		}
	}

	/**
	 * Executa o coordenador (com a janela de progresso, se houver) e lança o erro que ele registrou:
	 * máximo de inconsistências, registro corrompido, cancelamento ou outro ExcecaoVEP; outro erro
	 * vira ExcecaoVEP.
	 */
	private static void executar(ICoordenadorLeitura coordenador, IMostrarProgresso mostrarProgresso)
			throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		// A coordinator that is not an AcaoProgressiva runs on this thread, and the errors it
		// records are not looked at.
		if (!(coordenador instanceof AcaoProgressiva)) {
			coordenador.run();
			return;
		}
		AcaoProgressiva<?, ?> acao = (AcaoProgressiva<?, ?>) coordenador;
		try {
			if (mostrarProgresso != null) {
				// With a progress window, the error is expected to come out as
				// ExcecaoAcaoProgressiva. Without it, the error recorded in the action is thrown
				// here by hand.
				new ControleProgresso(acao, mostrarProgresso).iniciar();
			} else {
				acao.run();
				// run catches everything into registrarExcecao, so without this check a failure
				// would pass as success.
				if (acao.getExcecao() != null) {
					throw acao.getExcecao();
				}
			}
		} catch (ExcecaoAcaoProgressiva e) {
			throw desembrulhar(e);
		}
	}

	/** O erro de validação que está na cadeia de causas, pronto para ser lançado. */
	private static ExcecaoVEP desembrulhar(Throwable erro) throws ExcecaoProcessoCanceladoOuFechado {
		ExcecaoVEP primeiroVep = null;
		// Walks the cause chain, stopping when a cause points to itself.
		for (Throwable t = erro; t != null; t = t.getCause() == t ? null : t.getCause()) {
			// The maximum wins even over an ExcecaoVEP found earlier in the chain, because the
			// loop goes on after recording primeiroVep.
			if (t instanceof ExcecaoMaximoInconsistenciasUltrapassado) {
				return (ExcecaoVEP) t;
			}
			// A corrupted record and a cancellation are thrown directly, not returned.
			if (t instanceof ExcecaoRegistroCorrompido) {
				throw (ExcecaoRegistroCorrompido) t;
			}
			if (t instanceof ExcecaoProcessoCanceladoOuFechado) {
				throw (ExcecaoProcessoCanceladoOuFechado) t;
			}
			// Only the outermost ExcecaoVEP is kept.
			if (primeiroVep == null && t instanceof ExcecaoVEP) {
				primeiroVep = (ExcecaoVEP) t;
			}
		}
		if (primeiroVep != null) {
			return primeiroVep;
		}
		// Skips the ExcecaoAcaoProgressiva wrapper when there is one. The toString fallback keeps
		// the message from being null.
		Throwable causa = erro.getCause() != null ? erro.getCause() : erro;
		return new ExcecaoVEP(causa.getMessage() == null ? causa.toString() : causa.getMessage(), causa);
	}

	/** Parâmetro da sessão com o texto do rodapé das páginas do relatório (versões do programa, do descritor...). */
	public static final String SESSAO_TEXTO_RODAPE_RELATORIO = "TEXTO_RODAPE_RELATORIO";

	/**
	 * O painel do relatório de pendências da escrituração: as inconsistências gravadas no seu banco,
	 * com o resultado lido do banco (ERRO, ADVERTENCIA ou SUCESSO).
	 *
	 * @param relatorioCabecalho o cabeçalho do programa (sub-relatório), ou null
	 * @param dadosCabecalho os dados do cabeçalho, ou null
	 */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacao(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho) {
		return getRelatorioValidacao(persistencia, descritor, relatorioCabecalho, dadosCabecalho, false);
	}

	/** @param erroImportacao a importação não terminou por causa de erros (resultado ERRO_IMPORTACAO) */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacao(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho, boolean erroImportacao) {
		return getRelatorioValidacao(persistencia, descritor, relatorioCabecalho, dadosCabecalho, erroImportacao, false);
	}

	/** @param integradoComEdicao as mensagens das inconsistências com registro gravado viram hiperlinks para a edição */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacao(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho, boolean erroImportacao,
			boolean integradoComEdicao) {
		return getRelatorioValidacao(persistencia, descritor, relatorioCabecalho, dadosCabecalho, erroImportacao, integradoComEdicao,
				null);
	}

	/** @param resultadoValidacao o resultado a mostrar (null: o lido do banco) */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacao(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho,
			EnumResultadoValidacao resultadoValidacao, boolean integradoComEdicao, SessaoVep sessao) {
		// Only ERRO_IMPORTACAO is read as "records not recorded"; null reads the result from the
		// database.
		return criarPainel(persistencia, descritor, relatorioCabecalho, dadosCabecalho, resultadoValidacao, integradoComEdicao, sessao,
				resultadoValidacao != EnumResultadoValidacao.ERRO_IMPORTACAO);
	}

	/** @param sessao traz, em SESSAO_TEXTO_RODAPE_RELATORIO, o texto do rodapé das páginas (null: sem rodapé) */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacao(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho, boolean erroImportacao,
			boolean integradoComEdicao, SessaoVep sessao) {
		// erroImportacao forces ERRO_IMPORTACAO and treats the records as not recorded. Otherwise
		// the result comes from the database.
		return criarPainel(persistencia, descritor, relatorioCabecalho, dadosCabecalho,
				erroImportacao ? EnumResultadoValidacao.ERRO_IMPORTACAO : null, integradoComEdicao, sessao, !erroImportacao);
	}

	/** O relatório de uma escrituração cuja importação não terminou (inconsistências ainda não ligadas a registros gravados). */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoNaoImportada(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho, boolean erroImportacao) {
		// Never linked to editing and always treated as not recorded, whatever the result.
		return criarPainel(persistencia, descritor, relatorioCabecalho, dadosCabecalho,
				erroImportacao ? EnumResultadoValidacao.ERRO_IMPORTACAO : null, false, null, false);
	}

	/**
	 * Preenche o RelatorioPendencias.jrxml com as inconsistências gravadas no banco da escrituração e
	 * monta o painel. Um erro de banco sai como ExcecaoAcessoPersistencia; um erro do JasperReports,
	 * como ExcecaoComumRelatorio.
	 */
	private static PainelVisualizarRelatorioResultadoValidacao criarPainel(IPersistencia persistencia, DescritorEscrituracao descritor,
			JasperReport relatorioCabecalho, JRDataSource dadosCabecalho, EnumResultadoValidacao resultado, boolean integradoComEdicao,
			SessaoVep sessao, boolean registrosGravados) {
		if (persistencia == null) {
			throw new IllegalArgumentException("O relatório de pendências precisa da persistência da escrituração.");
		}
		IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO = persistencia.getInconsistenciaDAO(Inconsistencia.class);
		// A null result is read from the inconsistencies stored in the database.
		if (resultado == null) {
			resultado = EnumResultadoValidacao.get(inconsistenciaDAO.getResultadoValidacao());
		}
		DataSourceResultadoValidacao dados = new DataSourceResultadoValidacao(inconsistenciaDAO, descritor, registrosGravados);
		Map<String, Object> parametros = new HashMap<String, Object>();
		// The import title is used for both import results and whenever the records were not
		// recorded.
		boolean importacao = resultado == EnumResultadoValidacao.ERRO_IMPORTACAO || resultado == EnumResultadoValidacao.ADVERTENCIA_IMPORTACAO
				|| !registrosGravados;
		parametros.put("TITULO", importacao ? "Relatório de Pendências da Importação" : "Relatório de Pendências da Validação");
		parametros.put("DESCRICAO_RESULTADO", resultado.getDescricao());
		// Without a descritor, ESCRITURACAO is not set at all.
		if (descritor != null) {
			parametros.put("ESCRITURACAO", "Leiaute " + descritor.getId() + " versão " + descritor.getVersao());
		}
		Object rodape = sessao == null ? null : sessao.getObjetoNaSessao(SESSAO_TEXTO_RODAPE_RELATORIO);
		// A missing footer is passed as null, not as empty text.
		parametros.put("TEXTO_RODAPE", rodape == null ? null : rodape.toString());
		parametros.put("INTEGRADO_COM_EDICAO", Boolean.valueOf(integradoComEdicao));
		parametros.put("RELATORIO_CABECALHO", relatorioCabecalho);
		parametros.put("DADOS_CABECALHO", dadosCabecalho);
		parametros.put(JRParameter.REPORT_LOCALE, PainelJasperPrintViewer.LOCALE_PADRAO);
		JasperPrint jasperPrint = new Relatorio(dados, EnumRelatoriosResultado.RELATORIO_PENDENCIAS.getRelatorio(),
				new ParametrosRelatorio(parametros)).getTodasAsPaginas();
		return new PainelVisualizarRelatorioResultadoValidacao(jasperPrint, resultado, dados.getQuantidadeErros(),
				dados.getQuantidadeAdvertencias());
	}
}
