package br.gov.tordetra.sped.piscofinspva.nucleo.controle.atualizartabela;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabelaMonitorTransferencia;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * implementação do contrato para atualizar todas as tabelas.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleAtualizarTabela.class, versao = 1)
public class ControleAtualizarTabela implements IControleAtualizarTabela {

	public static final String AGUARDE_RECARREGAR_TABELAS = "AGUARDE_RECARREGAR_TABELAS";

	/**
	 * Método responsável por atualizar as tabelas.
	 * 
	 * @throws ExcecaoAtualizarTabela
	 * @throws ExcecaoLeituraTabelaExterna
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 * @throws ExcecaoProcessoInterrompido
	 * @see br.gov.tordetra.sped.piscofinspva.nucleo.controle.atualizartabela.IControleAtualizarTabela#atualizarTabelas()
	 */
	@Override
	public void atualizarTabelas() throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado, ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido {
		// cria o dialogo grafico para seleção das tabelas desatualizadas, com
		// as obrigatórias previamente selecionadas
		DialogAtualizarTabela dialog = new DialogAtualizarTabela(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		// cria o dialogo gráficco para exibição do progresso
		DialogAtualizarTabelaMonitorTransferencia monitor = new DialogAtualizarTabelaMonitorTransferencia(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

		// inicia o processo de atualização, retornando a lista de pacotes de
		// tabela que foram atualizados
		List<Pacote> pacotesAtualizados = SistemaTabelas.atualizarTabelas(dialog, monitor);

		// após o processo de atualização, chama o método responsável por
		// recarregar as tabelas que foram atualizadas
		UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_RECARREGAR_TABELAS, this, new Object[] { pacotesAtualizados });
	}

	/**
	 * Método chamado pelo módulo de escrituração para forçar as tabelas
	 * desatualizadas a serem atualizadas, deixando selecionadas somente as que
	 * estão desatualizadas.
	 * 
	 * @see br.gov.tordetra.sped.piscofinspva.nucleo.controle.atualizartabela.IControleAtualizarTabela#atualizarTabelas(java.util.List)
	 */
	@Override
	public void atualizarTabelas(List<Tabela> tabelasAtualizar) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado, ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido {
		// cria o dialogo grafico para seleção das tabelas desatualizadas, com
		// as obrigatórias previamente selecionadas
		DialogAtualizarTabela dialog = new DialogAtualizarTabela(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		// cria o dialogo gráficco para exibição do progresso
		DialogAtualizarTabelaMonitorTransferencia monitor = new DialogAtualizarTabelaMonitorTransferencia(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		// Only this overload replaces the dialog texts, since here the caller passes the outdated
		// tables and the required ones come preselected.
		dialog.setTextos("Atualizar Tabelas", "Abaixo são listadas as tabelas desatualizadas. As obrigatórias à validação estão selecionadas. Caso deseje atualizar as outras, selecione-as.");

		// inicia o processo de atualização, retornando a lista de pacotes de
		// tabela que foram atualizados
		List<Pacote> pacotesAtualizados = SistemaTabelas.atualizarTabelas(dialog, monitor, tabelasAtualizar);

		// após o processo de atualização, chama o método responsável por
		// recarregar as tabelas que foram atualizadas
		UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_RECARREGAR_TABELAS, this, new Object[] { pacotesAtualizados });
	}

	/**
	 * Builds the selection dialog and obtains the library's control instance, but starts no
	 * transfer and reloads nothing; it only prints the start and end messages.
	 */
	public void atualizarTodasAsTabelas() {
		// Fixed true so the dialog blocks the main window while it is open.
		final boolean modal = true;
		try {
			StringBuffer strb = new StringBuffer();
			strb.append("Atualizando todas as tabelas.");
			System.out.println(strb);
			// The dialog is created against the platform's main window and is not passed to any
			// call below.
			DialogAtualizarTabela dialogAtualizarTabela = new DialogAtualizarTabela(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), modal);
			// obtém a instância do controle de atualização da biblioteca de tabelas
			br.gov.tordetra.atualizartabela.controle.atualizartabela.ControleAtualizarTabela.obterUnicaInstancia();
			strb = new StringBuffer();
			strb.append("Fim da atualização das tabelas.");
			System.out.println(strb);

		} catch (Exception e) {
			// Every checked failure is wrapped unchecked, keeping the message and cause, so
			// callers need no throws clause.
			throw new RuntimeException(e.getMessage(), e);
		}

	}

	/**
	 * Método chamado pelo controle de atualização das tabelas depois delas
	 * serem atualizadas, carregando as tabelas atualizadas para o sistema.
	 * 
	 * @param pacotesAtualizados
	 * @throws ExcecaoLeituraTabelaExterna
	 * @throws ExcecaoAcessoPersistencia
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Lendo Tabelas...", identificador = AGUARDE_RECARREGAR_TABELAS)
	public void recarregarTabelasAtualizadas(List<Pacote> pacotesAtualizados) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// A null list means there is nothing to reload, so the wait method ends without reading
		// any table.
		if (pacotesAtualizados == null) {
			return;
		}

		// dessa forma nós garantimos que não serão recarregadas tabelas com o
		// mesmo nome
		Map<String, String> tabelasRecarregadas = new HashMap<String, String>();
		// Resolved per table type; more than one type code can map to the same TabelaExterna
		// class.
		TabelaExterna tabela;
		// itera sobre os pacotes atualizados para recuperar todas as tabelas
		// atualizadas
		for (Pacote pacoteAtualizado : pacotesAtualizados) {
			// Each package may bring several tables, and the same table type may show up in more
			// than one package.
			List<Tabela> tabelasAtualizadas = pacoteAtualizado.getTabelas();
			for (Tabela tabelaAtualizada : tabelasAtualizadas) {
				// com base no tipo da tabela, recupera a classe que contem
				// a
				// respectiva
				// tabela
				tabela = EnumTabelasExternas.getTabelaExterna(tabelaAtualizada.getCodTipo());

				// caso a classe seja encontrada e a mesma não seja nula, e
				// uma tabela que ainda não foi recarregada, a mesma será
				// efetivamente recarregada para o sistema
				if (tabela != null && !tabelasRecarregadas.containsKey(tabela.getClass().getName())) {
					// Reloads each class at most once per call: two packages carrying tables that
					// map to the same class trigger a single recarregar. Type codes with no
					// mapping (null) are skipped.
					tabela.recarregar();
					// similar a um set, armazena as tabelas recarregadas
					tabelasRecarregadas.put(tabela.getClass().getName(), "");
				}
			}
		}
	}

}
