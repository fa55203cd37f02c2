package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.controller.listener.selecao.modoabas.SelecaoRegistroListenerCarregaRegistrosFilhos;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

/**
 * Classe responsável por criar as abas de um registro e adicionar os listeners
 * que terá o {@link PainelExibirRegistrosTabular}. Nesse caso específico a
 * aba criada possuirá al(gum) {@link PainelExibirRegistrosTabular} customizado 
 * na altura da tabela e adiciona o listener que carrega os registros filhos da
 * tabela.
 * 
 * CriadorAbaPainelTamanhoCustomizado.java
 *
 */
public class CriadorAbaPainelTamanhoCustomizado extends CriadorAbaPorRegistro {

	/**
	 * Mensagem para a janela aguarde de execução dos tranportes de dados
	 */
	private static final String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados...";

	/**
	 * Método responsável por adicionar os listeners que terá o
	 * {@link PainelExibirRegistrosTabular}.
	 * 
	 * @param painelExibirRegistroTabular {@link PainelExibirRegistrosTabular}
	 * 
	 */
	@Override
	protected void adicionarListenersSelecaoRegistro(
			PainelExibirRegistrosTabular painelExibirRegistroTabular) {

		// The listener that loads child records gets a fixed value of 400, which sets the custom
		// table height.
		painelExibirRegistroTabular.getTabelaRegistros().adicionarListenerSelecaoRegistro(
				new SelecaoRegistroListenerCarregaRegistrosFilhos(painelExibirRegistroTabular.isModoEdicao(),
						this.descritor,
						this.fabricaObjetos,
						400
						)
				);
	}

	
	
	/**
	 * Método responsável pela criação das abas do registro passado por parâmetro
	 * 
	 * @param configuracaoAbas Bean com os parâmetros para a construção da(s) aba(s).
	 * @return {@link List<Aba>} Lista de abas criadas. 
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		//Registro pai do registro principal
		//é removido a sessão para não exibir na
		//tela de seleção se o registro anterior 
		//a ele foi sucesso ou não
		sessao.putObjetoNaSessao("RegPerApur", null);

		// Transports are only considered when at least one tab was created.
		List<Aba> abas = getAbas(configuracaoAbas, registroPai, Aba.class);
		
		if (abas != null && abas.size() > 0) {
			try {
				boolean modoEdicao = configuracaoAbas.isModoEdicao();
				
				// Unlike the ECF creator, this one checks the tab's edit mode, not the bookkeeping
				// state.
				if (modoEdicao) {
					MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
					
					//Inclusão de registro pai de registro dinâmico do mesmo período para coleta de transportes.
					if(registroPai == null && metadadosRegistro.getNivel() == 2){ 
						registroPai =  
								this.persistencia.getRegistroDAO().selecionarPrimeiroRegistro
									(metadadosRegistro.getMetadadosRegistroPai(), 
											Arrays.asList(new FiltroCampoValorComparador [] {})
									); 
					}
					
					// executarTransportes is called by reflection with these two arguments, so its
					// signature must stay as it is.
					UtilAguardeSwing.executarMetodoComAnotacaoAguarde(
							AGUARDE_COLETAR_FORMULAS_TRANSPORTE, this, 
							metadadosRegistro, registroPai);
				}
			} catch (ExcecaoProcessoInterrompido e) {
				// Here an interruption goes to the exception handler and the tabs are still
				// returned.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		return abas;
	}	

	/**
	 * Método que executa o coletor dos transportes nas abas dos dados
	 * Anotação que informa que esse método executa um processo longo e que o
	 * usuário deve ter a opção de interromper caso deseje
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COLETAR_FORMULAS_TRANSPORTE, identificador = AGUARDE_COLETAR_FORMULAS_TRANSPORTE)
	public void executarTransportes(MetadadosRegistro metadadosRegistro, Registro reg) {

		try {
			IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton()
					.getServico(IControleColetarFormulas.class);

			// A null period lets the collector work over the whole parent, not one period. reg
			// must not be null.
			coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, null, reg.getId());
		} catch (InterpretadorFormulaException e) {
			// Formula errors only show a message; all other failures become system errors.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage());
		} catch (NumberFormatException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		} catch (ParseException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
