/*
 * Recalculates Part B balances for M305 and M355 records around each inclusion, alteration and
 * exclusion. Each pre-notification calls configurarControler, which creates the controller once
 * and sets its type from the record's REG field. The matching post-notification then calls
 * calcularSaldosAlteracaoM305M355 for that record. The pre-step must run first, because controler
 * stays null until it has, and the post-notifications depend on it.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.IControleGerarSaldosParteB;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroM305_M355 extends ObservadorRegistroAbstrato {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;
	
	@Inject
	private SessaoVep sessao;
	
	/**
	 * Set by the first configurarControler call and kept for later records.
	 */
	protected IControleGerarSaldosParteB controler;	

	@Override
	public void parametrizar(Map<String, Object> parametros) {}

	@Override
	public boolean isAtivo() {		
		return false;
	}

	@Override
	public void setAtivo(boolean ativo) {}

	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {}

	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}
	
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}
		
	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
		configurarControler(registroAlterado);
	}

	/**
	 * Alteration and exclusion reuse the inclusion step, so all three recalculate the same way.
	 */
	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
		notificarInclusaoRegistro(registroAlterado);
	}

	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {
		configurarControler(registroNovo);
	}

	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {
		controler.calcularSaldosAlteracaoM305M355(registroNovo);
	}

	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
		configurarControler(registroExcluir);
	}

	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {
		notificarInclusaoRegistro(registroExcluido);
	}

	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {		
	}
	
	/**
	 * Sets the factory version from the session's Escrituracao before fetching the service.
	 * Example: a record whose REG is M305 sets the type to true, and one with M355 sets it to
	 * false. A corrupted-record error is only printed, and a controller that was never created
	 * stays null.
	 */
	private void configurarControler(Registro reg){
		try {
			if(controler == null){
				Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
				FabricaControle.getSingleton().setarVersao(escrituracao);
				controler = (IControleGerarSaldosParteB) FabricaControle.getSingleton().getServico(IControleGerarSaldosParteB.class);
				controler.setPersistencia(persistencia);
				controler.setDescritor(descritor);
			}
			// The type is set from each record notified, so a later record of the other type gets
			// its own balance query.
			boolean tipo = reg.getCampo("REG").getValor().equals("M305");
			controler.setTipo(tipo);
		} catch (ExcecaoRegistroCorrompido e) {			
			e.printStackTrace();
		}
	}
}
