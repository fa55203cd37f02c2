/*
 * Swing action that runs maintenance on the MySQL databases of escriturações the user selects:
 * checking integrity, repairing or optimizing them. actionPerformed asks for confirmation and then
 * picks an operation from the action command. Each acao method passes its screen titles and an
 * @Aguarde identifier to acaoGeral. acaoGeral shows the selection window, runs the matching
 * annotated method through UtilAguardeSwing, and shows the results. The annotated methods all
 * delegate to executarOperacao, which produces one result per selected escrituração. For example,
 * "repararBancos" with two escriturações selected calls repararBanco twice and shows a dialog with
 * two rows.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.ppgd.acoes;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.mysql.ferramentas.AnalisadorBancosMySql;
import br.gov.tordetra.comum.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.processamento.DialogoResultadoProcessamento;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.util.UtilPersistencia;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcoesFerramentas extends AbstractAction {
	private static final long serialVersionUID = 350802472885718182L;

	@Override
	public void actionPerformed(ActionEvent e) {
		/*
		 * Mostrar mensagem de aviso
		 */
		String msg = "Antes de executar esta operação, é recomendável fechar o programa e fazer uma cópia da pasta do banco de dados,\n" + 
					 "chamada mysql e localizada em " + new File("").getAbsolutePath() + ".\n\n" + 
					 "Deseja prosseguir?";
		// 1 indica que o usuário não confirmou a operação
		if (1 == ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
				PlataformaPPGD.getPlataforma().getJanelaPrincipal(), msg)) {
			return;
		} 
		
		// The confirmation is asked before the command is read, so an unrecognised command still
		// shows the warning and then does nothing.
		String acao = e.getActionCommand();
		if ("checarBancos".equals(acao)) {
			acaoChecarBancos();
		} else if ("repararBancos".equals(acao)) {
			acaoRepararBancos();
		} else if ("otimizarBancos".equals(acao)) {
			acaoOtimizarBancos();
		}
	}

	/**
	 * Lógica comum a qualquer operação que esteja relacionada à checagem,
	 * reparo ou otimização dos bancos de dados de escrituração.
	 */
	private void acaoGeral(TitulosFronteira tituloTelaSelecao, String idMetodoAguarde, TitulosFronteira tituloTelaResultado) {
		// A null or empty selection, such as when the window is cancelled, skips all processing
		// and shows no dialog.
		List<Escrituracao> escrituracoes = ControleFronteira.getSingleton()
				.exibirJanelaSelecaoEscrituracoes(tituloTelaSelecao);
		if (escrituracoes != null && !escrituracoes.isEmpty()) {
			List<ResultadoTransmissao> listaResultado;
			try {
				// The identifier must equal the identificador of one of the @Aguarde methods
				// below, and the escrituração list is their single argument. The returned elements
				// are the ResultadoTransmissao instances built in executarOperacao.
				listaResultado = (List<ResultadoTransmissao>) UtilAguardeSwing
						.executarMetodoComAnotacaoAguarde(idMetodoAguarde,
								this, new Object[] { escrituracoes });
				// An empty result list opens no result window.
				if (!listaResultado.isEmpty()) {
					/*
					 * Mostrar janela com o resultado do processamento
					 */
					DialogoResultadoProcessamento dialogo = new DialogoResultadoProcessamento(
							PlataformaPPGD.getPlataforma()
									.getJanelaPrincipal(), true,
							tituloTelaResultado, listaResultado);
					dialogo.setVisible(true);
				}
			} catch (ExcecaoProcessoInterrompido e) {
				// An interrupted wait is passed to the shared front-end exception handler, and no
				// result window appears.
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			}
		}
	}
	
	/**
	 * Irá checar a integridade dos bancos de dados de escrituração previamente
	 * selecionados na tela.
	 */
	private void acaoChecarBancos() {
		// "CHECAR_INTEGRIDADE" must match the identificador on checarIntegridade.
		acaoGeral(TitulosFronteira.CHECAR_BANCOS, "CHECAR_INTEGRIDADE", TitulosFronteira.RESULTADO_CHECAR_BANCOS);
	}
	
	/**
	 * Irá reparar os bancos de dados de escrituração previamente
	 * selecionados na tela.
	 */
	private void acaoRepararBancos() {
		// "REPARAR_BANCOS" must match the identificador on repararBancos.
		acaoGeral(TitulosFronteira.REPARAR_BANCOS, "REPARAR_BANCOS", TitulosFronteira.RESULTADO_REPARAR_BANCOS);
	}
	
	/**
	 * Irá otimizar os bancos de dados de escrituração previamente
	 * selecionados na tela.
	 */
	private void acaoOtimizarBancos() {
		// "OTIMIZAR_BANCOS" must match the identificador on otimizarBancos.
		acaoGeral(TitulosFronteira.OTIMIZAR_BANCOS, "OTIMIZAR_BANCOS", TitulosFronteira.RESULTADO_OTIMIZAR_BANCOS);
	}
	
	@Aguarde(tituloJanela = "Aguarde ...", tituloAcao = "Checando integridade dos bancos de dados ...", identificador = "CHECAR_INTEGRIDADE")
	public List<ResultadoProcessamento> checarIntegridade(List<Escrituracao> escrituracoes) throws ExcecaoBanco {
		// The string "checar" must match a branch of the chain in executarOperacao.
		return executarOperacao("checar", escrituracoes);
	}
	
	@Aguarde(tituloJanela = "Aguarde ...", tituloAcao = "Reparando bancos de dados ...", identificador = "REPARAR_BANCOS")
	public List<ResultadoProcessamento> repararBancos(List<Escrituracao> escrituracoes) throws ExcecaoBanco {
		return executarOperacao("reparar", escrituracoes);
	}
	
	@Aguarde(tituloJanela = "Aguarde ...", tituloAcao = "Otimizando bancos de dados ...", identificador = "OTIMIZAR_BANCOS")
	public List<ResultadoProcessamento> otimizarBancos(List<Escrituracao> escrituracoes) throws ExcecaoBanco {
		return executarOperacao("otimizar", escrituracoes);
	}
	
	/**
	 * Processes the databases one after another, in list order, through the master database
	 * facade. An ExcecaoBanco from any of them stops the loop and discards the results gathered so
	 * far.
	 */
	private List<ResultadoProcessamento> executarOperacao(String operacao, List<Escrituracao> escrituracoes) throws ExcecaoBanco {
		// The capacity is set to the input size because exactly one result is added per
		// escrituração.
		List<ResultadoProcessamento> listaResultado = new ArrayList<ResultadoProcessamento>(escrituracoes.size());
		for (Escrituracao escrituracao : escrituracoes) {
			// If the operation string matches no branch, the result text stays empty, but an entry
			// is still created.
			String resultado = "";
			if ("checar".equals(operacao)) {
				resultado = AnalisadorBancosMySql.checarIntegridade(escrituracao.getNomeBD(), UtilPersistencia.getFachadaBancoMaster());
			} else if ("reparar".equals(operacao)) {
				resultado = AnalisadorBancosMySql.repararBanco(escrituracao.getNomeBD(), UtilPersistencia.getFachadaBancoMaster());
			} else if ("otimizar".equals(operacao)) {
				resultado = AnalisadorBancosMySql.otimizarBanco(escrituracao.getNomeBD(), UtilPersistencia.getFachadaBancoMaster());
			}
			// ResultadoTransmissao is used so that acaoGeral's cast to List<ResultadoTransmissao>
			// holds for every element.
			ResultadoProcessamento rp = new ResultadoTransmissao();
			rp.setEscrituracao(escrituracao);
			rp.setDadosProcessamento(resultado);
			// Every entry is flagged as successful regardless of the analyser's text. That text is
			// stored as the processing data behind the row.
			rp.setProcessadoComSucesso(true);
			rp.setRetornoProcessamento("Clique na linha para obter detalhes da operação.");
			listaResultado.add(rp);
		}
		return listaResultado;
	}
}
