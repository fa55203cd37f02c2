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
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Processo filho do ImportarEscrituracaoTest, na pasta de trabalho do teste (o programa usa caminhos
 * relativos a ela: mysql/data, configuracoes, tabelas): parte o núcleo do programa como o PgdApp o parte
 * (InicializacaoSistema.iniciarPVA: servidor de banco, master, tabelas, serviços) e importa cada arquivo
 * dado pelo controle que a AcaoImportarEscrituracao chama (IControleImportarEscrituracao, da FabricaControle),
 * com uma interação que faz o que o usuário faria nos diálogos (todos os blocos do arquivo, não validar de
 * novo depois de importar) e conta o que o programa lhe mostra. Escreve na saída padrão linhas para o teste.
 */
public class ImportarEscrituracaoFilho {

	public static void main(String[] args) throws Exception {
		int codigo = 0;
		try {
			InicializacaoSistema.getSingleton().iniciarPVA();
			System.out.println("INICIADO");
			for (int i = 0; i < args.length; i++) {
				if (i > 0) {
					// O banco de cada escrituração tem o nome da hora, ao segundo (PersistenciaPVA.descompactarTemplate).
					Thread.sleep(1100);
				}
				importar(args[i]);
			}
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
			System.out.flush();
			try {
				InicializacaoSistema.getSingleton().encerrarPVA();
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		System.exit(codigo);
	}

	private static void importar(String arquivo) throws Exception {
		Interacao interacao = new Interacao();
		IControleImportarEscrituracao controle = (IControleImportarEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleImportarEscrituracao.class);
		Escrituracao escrituracao = controle.importarEscrituracao(arquivo, interacao, new NullMostrarProgresso(), 0, 0,
				new Seletor(), new Monitor());
		System.out.println("IMPORTADA " + (escrituracao == null ? "null" : escrituracao.getNomeBD()));
	}

	/** As inconsistências que a importação gravou no banco da escrituração (as do relatório de pendências). */
	static void listarInconsistencias(String rotulo, EntidadeDeArquivoImportado entidade) throws Exception {
		IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(entidade.getDescritor()).abrirPersistencia(
				entidade.getNomeBD(), entidade.getDescritor(), PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(entidade));
		try {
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
			for (String id : new String[] { "0000", "I010", "I050", "I155", "J900", "J930", "C001", "9900", "9999" }) {
				quantidades.append(' ').append(id).append('=')
						.append(persistencia.getRegistroDAO().selecionarQuantidade(entidade.getDescritor().getMetadadosRegistro(id)));
			}
			System.out.println(quantidades);
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/** O que o usuário faria nos diálogos da importação. */
	static class Interacao implements IInteracaoImportacaoEscrituracao {

		@Override
		public void exibirMensagemAviso(MensagensSistema mensagem) {
			System.out.println("AVISO " + mensagem.name());
		}

		@Override
		public void exibirMensagemAviso(MensagensSistema mensagem, Object... parametrosMensagem) {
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
			throw new IllegalStateException("pergunta inesperada: " + mensagem);
		}

		@Override
		public void ocorreuUmEvento(Enum evento, Object... parametrosEvento) {
			System.out.println("EVENTO " + evento);
		}

		@Override
		public void exibirRelatorioIntegradoComEdicao(Escrituracao escrituracao, boolean permitirEdicao) {
			System.out.println("RELATORIO_INTEGRADO " + escrituracao.getNomeBD());
		}

		@Override
		public void exibirRelatorioNaoIntegradoComEdicao(EntidadeDeArquivoImportado arquivo, boolean permitirEdicao) {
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
			return null;
		}

		@Override
		public void importacaoConcluida(Escrituracao escrituracao, boolean permiteSomenteLeitura) {
			System.out.println("IMPORTACAO_CONCLUIDA " + escrituracao.getNomeBD());
		}

		@Override
		public void abrirEscrituracao(Escrituracao escrituracao, boolean permiteSomenteLeitura) {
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
			List<BlocoAImportar> blocos = blocosPorCodigo.values().stream()
					.sorted(Comparator.comparing(BlocoAImportar::getIndiceNoDescritor)).collect(Collectors.toList());
			System.out.println("BLOCOS " + blocos.stream().map(b -> String.valueOf(b.getBloco())).collect(Collectors.joining()) + " de "
					+ impostos.stream().map(String::valueOf).collect(Collectors.joining()));
			return blocos;
		}
	}

	/** O diálogo de escolha das tabelas a atualizar: todas as oferecidas. */
	static class Seletor implements ISeletorTabelasAtualizar {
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
	static class Monitor implements IMonitorTransferenciaTabela {
		private List<Tabela> tabelas = new ArrayList<>();

		@Override public void setTitulo(String titulo) { }
		@Override public void setTituloAcao(String titulo) { }
		@Override public void setTabelasTransferir(List<Tabela> tabelas) { this.tabelas = tabelas; }
		@Override public List<Tabela> getTabelasTransferir() { return tabelas; }
		@Override public void setProgresso(Object objetoProcessado, int progresso) { }
		@Override public void setTransferenciaConcluidaComSucesso(Tabela tabela) { }
		@Override public void setErroTransferenciaTabela(Tabela tabela, String msgErro) { System.out.println("ERRO_TABELA " + msgErro); }
		@Override public void transferenciaConcluida() { }
		@Override public boolean foiCanceladoOuFechado() { return false; }
		@Override public void exibir() { }
		@Override public void fechar() { }
	}
}
