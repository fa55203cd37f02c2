/*
 * Runs as a separate JVM in the test's working folder. It starts the program core, imports each
 * command-line path through the import controller from FabricaControle, then edits and validates
 * the first escrituração that was imported, and finally prints every escrituração in the master
 * list. The nested Interacao, Seletor and Monitor classes answer the dialogs the way the test
 * needs and print a tagged line for each event, so the test reads the whole run as text. Every
 * helper that opens an escrituração database closes it in a finally block. The exit code is 0
 * after a normal run and 2 after any throwable, and the core is shut down in both cases.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.datasource.DataSourceResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.jrxml.EnumRelatoriosResultado;
import java.util.HashMap;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Processo filho do ImportarEscrituracaoTest, na pasta de trabalho do teste (o programa usa caminhos
 * relativos a ela: mysql/data, configuracoes, tabelas): parte o núcleo do programa como o PgdApp o parte
 * (InicializacaoSistema.iniciarPVA: servidor de banco, master, tabelas, serviços) e importa cada arquivo
 * dado pelo controle que a AcaoImportarEscrituracao chama (IControleImportarEscrituracao, da FabricaControle),
 * com uma interação que faz o que o usuário faria nos diálogos (todos os blocos do arquivo, não validar de
 * novo depois de importar) e conta o que o programa lhe mostra. Depois valida a primeira escrituração importada
 * como a ActionValidarEscrituracao (IControleValidarEscrituracao), com um débito do I155 editado e, de novo,
 * corrigido. Escreve na saída padrão linhas para o teste.
 */
public class ImportarEscrituracaoFilho {

	public static void main(String[] args) throws Exception {
		// Stays 0 unless the catch below runs; System.exit hands it to the parent process, which
		// expects 0.
		int codigo = 0;
		try {
			// All the controller calls below follow this start-up, and encerrarPVA in the finally
			// block is its counterpart.
			InicializacaoSistema.getSingleton().iniciarPVA();
			System.out.println("INICIADO");
			Escrituracao primeira = null;
			for (int i = 0; i < args.length; i++) {
				if (i > 0) {
					// O banco de cada escrituração tem o nome da hora, ao segundo (PersistenciaPVA.descompactarTemplate).
					Thread.sleep(1100);
				}
				Escrituracao importada = importar(args[i]);
				// Keeps the first non-null result: a file that is not integrated gives null and is
				// passed over, so with arguments (valid, invalid) the valid one is edited and
				// validated.
				primeira = primeira == null ? importada : primeira;
			}
			if (primeira != null) {
				// O usuário muda o débito do I155 no editor e valida (a regra do saldo final aponta o
				// erro); corrige e valida de novo (escrituração validada).
				alterarDebitoI155(primeira.getNomeBD(), "600,00");
				validar(primeira.getNomeBD());
				alterarDebitoI155(primeira.getNomeBD(), "500,00");
				validar(primeira.getNomeBD());
			}
			// Read after both validations, so the printed estado is the state saved by the second
			// validation.
			List<Escrituracao> master = ControleEscrituracao.getSingleton().getEscrituracoesExistentes();
			for (Escrituracao e : master) {
				System.out.println("MASTER " + e.getCnpj() + " " + e.getNomeContribuinte() + " estrutura="
						+ e.getEnumXmlDescritorEscrituracao().getIdDescritor() + " estado=" + e.getEstado() + " bd=" + e.getNomeBD()
						+ " forma=" + e.getFormaEscrituracao() + " livro=" + e.getNumeroLivro());
			}
			System.out.println("MASTER_TOTAL " + master.size());
		} catch (Throwable t) {
			t.printStackTrace(System.out);
			System.out.println("FALHA " + t);
			codigo = 2;
		} finally {
			// Flushes before shutdown so the lines printed so far reach the redirected file even
			// if encerrarPVA fails.
			System.out.flush();
			try {
				// A shutdown failure is printed, but the exit code stays as set above.
				InicializacaoSistema.getSingleton().encerrarPVA();
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		// System.exit ends the JVM even if threads started by the core are still running.
		System.exit(codigo);
	}

	/**
	 * Each import gets fresh Interacao, Seletor and Monitor objects, and the two zeros are passed
	 * as they stand; a file that is not integrated comes back as null and prints IMPORTADA null.
	 */
	private static Escrituracao importar(String arquivo) throws Exception {
		Interacao interacao = new Interacao();
		IControleImportarEscrituracao controle = (IControleImportarEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleImportarEscrituracao.class);
		Escrituracao escrituracao = controle.importarEscrituracao(arquivo, interacao, new NullMostrarProgresso(), 0, 0,
				new Seletor(), new Monitor());
		System.out.println("IMPORTADA " + (escrituracao == null ? "null" : escrituracao.getNomeBD()));
		return escrituracao;
	}

	/** A escrituração do master com o banco dado (a que o editor tem aberta). */
	private static Escrituracao doMaster(String nomeBD) throws Exception {
		// Scans the master list, read again on each call, by database name, so states saved by
		// earlier steps are seen; an unknown name throws.
		for (Escrituracao e : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
			if (nomeBD.equals(e.getNomeBD())) {
				return e;
			}
		}
		throw new IllegalStateException("sem a escrituração " + nomeBD + " no master");
	}

	/** O que a edição do campo VL_DEB do I155 grava no banco da escrituração. */
	private static void alterarDebitoI155(String nomeBD, String valor) throws Exception {
		// The master entry supplies the descriptor that gives the I155 metadata for the query.
		Escrituracao escrituracao = doMaster(nomeBD);
		IPersistencia persistencia = abrir(escrituracao);
		try {
			IRegistroDAO dao = persistencia.getRegistroDAO();
			IIteradorRegistro registros = dao.selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("I155"));
			// Only the first I155 record is used, since the generated files carry one, and the
			// iterator is closed before the update is written.
			Registro i155 = registros.iterator().next();
			registros.fechar();
			dao.atualizarCampo(i155, "VL_DEB", valor);
			// Reads the record back by id after the update, so the printed value is what the
			// database holds, for example VL_DEB=600,00 in the first round.
			System.out.println("EDITADO I155 VL_DEB=" + dao.selecionarRegistro(i155.getMetadadosRegistro(), i155.getId()).getCampo("VL_DEB").getValor());
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/**
	 * O que a ActionValidarEscrituracao faz: a sessão com a forma da escrituração, o controle da FabricaControle
	 * (IControleValidarEscrituracao) e, com o resultado, o relatório de pendências.
	 */
	private static void validar(String nomeBD) throws Exception {
		// Validates the master entry rather than the object returned by the import, so the current
		// stored state is used.
		Escrituracao escrituracao = doMaster(nomeBD);
		// The version is set from this escrituração before getServico is asked for the validation
		// controller.
		FabricaControle.getSingleton().setarVersao(escrituracao);
		IControleValidarEscrituracao controle = (IControleValidarEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleValidarEscrituracao.class);
		// The session holds the escrituração's form under the EnumFormaEscrituracao key for the
		// validation controller.
		SessaoVep sessao = new SessaoVep();
		sessao.putObjetoNaSessao(EnumFormaEscrituracao.class, escrituracao.getFormaEscrituracao());
		Interacao interacao = new Interacao();
		ResultadoValidacao resultado = controle.validarEscrituracao(escrituracao, interacao, new NullMostrarProgresso(), 100, 100,
				new Seletor(), new Monitor(), sessao);
		// metadados is true when the result carries validation metadata; the test expects false
		// after the failing run and true after the corrected one.
		System.out.println("VALIDACAO valido=" + resultado.isValido() + " estado=" + resultado.getEscrituracao().getEstado()
				+ " metadados=" + (resultado.getEscrituracao().getMetadadosValidacao() != null));
		// Calls the report hook directly, passing the result's user-cancelled flag as
		// permitirEdicao; the hook prints the stored inconsistencies and the pending-issues
		// report.
		interacao.exibirRelatorioIntegradoComEdicao(resultado.getEscrituracao(), resultado.getUsuarioCancelou());
		// Reads the master again so the printed state is the saved one, apart from the state on
		// the result object.
		System.out.println("VALIDACAO_MASTER estado=" + doMaster(nomeBD).getEstado());
	}

	/**
	 * Opens the database named by the entity with its descriptor and derived persistence
	 * configuration; callers must close it.
	 */
	private static IPersistencia abrir(EntidadeDeArquivoImportado entidade) throws Exception {
		return FachadaVepModuloPersistencia.getGerentePersistencia(entidade.getDescritor()).abrirPersistencia(entidade.getNomeBD(),
				entidade.getDescritor(), PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(entidade));
	}

	/**
	 * O relatório de pendências da validação, preenchido como FachadaVepModuloValidador.getRelatorioValidacao o
	 * preenche para o editor de pendências (sem a janela do visualizador, que o processo sem tela não cria):
	 * resultado gravado, quantidades e textos das páginas.
	 */
	static void relatorioPendencias(EntidadeDeArquivoImportado entidade) throws Exception {
		IPersistencia persistencia = abrir(entidade);
		try {
			IInconsistenciaDAO<Inconsistencia> dao = persistencia.getInconsistenciaDAO(Inconsistencia.class);
			// The stored validation outcome, printed as ERRO or SUCESSO in the expected lines,
			// also supplies the description passed to the report.
			EnumResultadoValidacao resultado = EnumResultadoValidacao.get(dao.getResultadoValidacao());
			DataSourceResultadoValidacao dados = new DataSourceResultadoValidacao(dao, entidade.getDescritor(), true);
			Map<String, Object> parametros = new HashMap<>();
			parametros.put("TITULO", "Relatório de Pendências da Validação");
			parametros.put("DESCRICAO_RESULTADO", resultado.getDescricao());
			parametros.put("INTEGRADO_COM_EDICAO", Boolean.TRUE);
			// Fills every page of the pending-issues report in memory; no viewer is created.
			JasperPrint impressao = new Relatorio(dados, EnumRelatoriosResultado.RELATORIO_PENDENCIAS.getRelatorio(),
					new ParametrosRelatorio(parametros)).getTodasAsPaginas();
			StringBuilder textos = new StringBuilder();
			// Collects the full text of every text element on every page, ending each with a pipe,
			// so a report row reads like |Erro|I155|10|VL_SLD_FIN|... in the output.
			for (JRPrintPage pagina : impressao.getPages()) {
				for (JRPrintElement elemento : pagina.getElements()) {
					if (elemento instanceof JRPrintText) {
						textos.append(((JRPrintText) elemento).getFullText()).append('|');
					}
				}
			}
			// Newlines inside the texts become spaces so the whole report fits on one output line.
			System.out.println("RELATORIO_PENDENCIAS " + resultado + " erros=" + dados.getQuantidadeErros()
					+ " advertencias=" + dados.getQuantidadeAdvertencias() + " textos=" + textos.toString().replace('\n', ' '));
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/** As inconsistências que a importação gravou no banco da escrituração (as do relatório de pendências). */
	static void listarInconsistencias(String rotulo, EntidadeDeArquivoImportado entidade) throws Exception {
		IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(entidade.getDescritor()).abrirPersistencia(
				entidade.getNomeBD(), entidade.getDescritor(), PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(entidade));
		try {
			// Reads only the first page, with a page size of 1000 rows.
			var paginas = persistencia.getInconsistenciaDAO(Inconsistencia.class).selecionarTodosPaginado(1000);
			ResultSet rs = paginas.irParaProximaPagina();
			List<String> lista = new ArrayList<>();
			while (rs.next()) {
				lista.add(rs.getString("tipo") + ":" + rs.getString("nome_registro") + ":" + rs.getString("identificador") + ":"
						+ rs.getString("identificador_campo") + ":" + rs.getLong("linha_arquivo"));
			}
			paginas.fecharIterador();
			System.out.println(rotulo + " " + lista);
			StringBuilder quantidades = new StringBuilder("REGISTROS");
			// Counts a fixed list of record types, printed as REGISTROS 0000=1 I010=1 ... for the
			// test to compare as one string.
			for (String id : new String[] { "0000", "I010", "I050", "I155", "J900", "J930", "C001", "9900", "9999" }) {
				quantidades.append(' ').append(id).append('=')
						.append(persistencia.getRegistroDAO().selecionarQuantidade(entidade.getDescritor().getMetadadosRegistro(id)));
			}
			System.out.println(quantidades);
			// Os campos que os I020 declaram, com os valores gravados nos registros que eles nomeiam.
			IIteradorRegistro declaracoes = persistencia.getRegistroDAO().selecionarTodos(entidade.getDescritor().getMetadadosRegistro("I020"));
			for (Registro i020 : declaracoes) {
				// REG_COD names the record type and CAMPO the added field. Every record of that
				// type is read and its value printed, or (sem o campo) when the record lacks the
				// field. For example, two I250 records give CAMPO_ADICIONAL I250.COD_PROJ
				// PROJ-ALFA PROJ-BETA.
				String campo = i020.getCampo("CAMPO").getValor();
				StringBuilder valores = new StringBuilder("CAMPO_ADICIONAL " + i020.getCampo("REG_COD").getValor() + "." + campo);
				IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(
						entidade.getDescritor().getMetadadosRegistro(i020.getCampo("REG_COD").getValor()));
				for (Registro registro : registros) {
					valores.append(' ').append(registro.getCampo(campo) == null ? "(sem o campo)" : registro.getCampo(campo).getValor());
				}
				// Each inner iterator is closed before the next I020 is handled, and the outer one
				// is closed after the loop.
				registros.fechar();
				System.out.println(valores);
			}
			declaracoes.fechar();
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/** O que o usuário faria nos diálogos da importação. */
	public static class Interacao implements IInteracaoImportacaoEscrituracao {

		@Override
		public void exibirMensagemAviso(MensagensSistema mensagem) {
			System.out.println("AVISO " + mensagem.name());
		}

		@Override
		public void exibirMensagemAviso(MensagensSistema mensagem, Object... parametrosMensagem) {
			// Prints only the enum name and drops the parameters, so output lines match whatever
			// the parameters are.
			System.out.println("AVISO " + mensagem.name());
		}

		@Override
		public void exibirMensagemErro(MensagensSistema mensagem) {
			System.out.println("ERRO " + mensagem.name());
		}

		@Override
		public boolean solicitarConfirmacao(String mensagem) {
			// Validar de novo depois de importar: não (a importação já validou); as demais: sim.
			boolean validar = mensagem.equals(MensagensSistema.MSG_VALIDAR_POS_IMPORTACAO.getMensagem());
			System.out.println("CONFIRMACAO " + (validar ? "MSG_VALIDAR_POS_IMPORTACAO nao" : mensagem.replace('\n', ' ') + " sim"));
			return !validar;
		}

		@Override
		public Object solicitarConfirmacaoComCheckBox(String mensagem, String textoCheckBox) {
			// A checkbox question is not expected in these runs, so it stops the run with the
			// question text.
			throw new IllegalStateException("pergunta inesperada: " + mensagem);
		}

		@Override
		public void ocorreuUmEvento(Enum evento, Object... parametrosEvento) {
			System.out.println("EVENTO " + evento);
		}

		@Override
		public void exibirRelatorioIntegradoComEdicao(Escrituracao escrituracao, boolean permitirEdicao) {
			// Called from validar here; prints the database name, then the stored inconsistencies
			// under the label INCONSISTENCIAS_VALIDACAO, then the pending-issues report.
			System.out.println("RELATORIO_INTEGRADO " + escrituracao.getNomeBD());
			try {
				listarInconsistencias("INCONSISTENCIAS_VALIDACAO", escrituracao);
				relatorioPendencias(escrituracao);
			} catch (Exception e) {
				// The interface method declares no checked exceptions, so failures are wrapped;
				// when called from validar they reach the catch in main and print FALHA.
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void exibirRelatorioNaoIntegradoComEdicao(EntidadeDeArquivoImportado arquivo, boolean permitirEdicao) {
			// Lists the inconsistencies stored for a file that was not integrated, under the
			// INCONSISTENCIAS label.
			System.out.println("RELATORIO_NAO_INTEGRADO " + arquivo.getNomeBD());
			try {
				listarInconsistencias("INCONSISTENCIAS", arquivo);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void exibirRelatorioIntegradoComEdicaoBlocos(Escrituracao escrituracao, boolean permitirEdicao) {
			System.out.println("RELATORIO_INTEGRADO_BLOCOS " + escrituracao.getNomeBD());
			try {
				listarInconsistencias("INCONSISTENCIAS", escrituracao);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public String selecionarArquivoAutenticacao() {
			// No authentication file is chosen; null is the answer.
			return null;
		}

		@Override
		public void importacaoConcluida(Escrituracao escrituracao, boolean permiteSomenteLeitura) {
			System.out.println("IMPORTACAO_CONCLUIDA " + escrituracao.getNomeBD());
		}

		@Override
		public void abrirEscrituracao(Escrituracao escrituracao, boolean permiteSomenteLeitura) {
			// Prints the inconsistencies and record counts of the opened escrituração right after
			// the ABRIR line, where the test expects them.
			System.out.println("ABRIR " + escrituracao.getNomeBD());
			try {
				listarInconsistencias("INCONSISTENCIAS", escrituracao);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public List<BlocoAImportar> selecionarBlocos(IEscrituracao escrituracao, Map<Character, BlocoAImportar> blocosPorCodigo,
				List<Character> obrigatorios, List<Character> impostos) {
			// Returns every offered block in descriptor order and ignores the obligatory and
			// imposed lists. The line prints the chosen codes, then the imposed ones, for example
			// BLOCOS 0IJ de 0CIJ.
			List<BlocoAImportar> blocos = blocosPorCodigo.values().stream()
					.sorted(Comparator.comparing(BlocoAImportar::getIndiceNoDescritor)).collect(Collectors.toList());
			System.out.println("BLOCOS " + blocos.stream().map(b -> String.valueOf(b.getBloco())).collect(Collectors.joining()) + " de "
					+ impostos.stream().map(String::valueOf).collect(Collectors.joining()));
			return blocos;
		}
	}

	/** O diálogo de escolha das tabelas a atualizar: todas as oferecidas. */
	public static class Seletor implements ISeletorTabelasAtualizar {
		/**
		 * Collects the tables of every offered package; repeated calls keep adding, and this same
		 * list is returned as the selection.
		 */
		private final List<Tabela> tabelas = new ArrayList<>();

		@Override
		public void setPacotesComTabelasAtualizar(List<Pacote> pacotes) {
			for (Pacote p : pacotes) {
				tabelas.addAll(p.getTabelas());
			}
		}

		@Override
		public List<Tabela> getTabelasSelecionadasParaAtualizar() {
			return tabelas;
		}

		@Override
		public void naoHaTabelasDesatualizadas() {
			System.out.println("TABELAS_EM_DIA");
		}

		@Override
		public void tabelasAtualizadas() {
			System.out.println("TABELAS_ATUALIZADAS");
		}
	}

	/** O monitor de transferência das tabelas, sem janela. */
	public static class Monitor implements IMonitorTransferenciaTabela {
		private List<Tabela> tabelas = new ArrayList<>();

		@Override public void setTitulo(String titulo) { }
		@Override public void setTituloAcao(String titulo) { }
		/**
		 * Keeps the list it is given and returns it unchanged; of all the events, only transfer
		 * errors are printed.
		 */
		@Override public void setTabelasTransferir(List<Tabela> tabelas) { this.tabelas = tabelas; }
		@Override public List<Tabela> getTabelasTransferir() { return tabelas; }
		@Override public void setProgresso(Object objetoProcessado, int progresso) { }
		@Override public void setTransferenciaConcluidaComSucesso(Tabela tabela) { }
		@Override public void setErroTransferenciaTabela(Tabela tabela, String msgErro) { System.out.println("ERRO_TABELA " + msgErro); }
		@Override public void transferenciaConcluida() { }
		/**
		 * Never reports a cancellation, so transfers always run to the end.
		 */
		@Override public boolean foiCanceladoOuFechado() { return false; }
		@Override public void exibir() { }
		@Override public void fechar() { }
	}
}
