/*
 * Recalculates Part B balances through IControleGerarSaldosParteB after each inclusion, alteration
 * or exclusion this observer is notified of. getController creates the controller lazily and
 * reuses it, and each call also resets its type from the session menu filter, so each
 * recalculation follows the filter currently selected. Deleting an M010 takes a separate path that
 * first removes M500 data and then recalculates the whole branch.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.IControleGerarSaldosParteB;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroM010_M410 implements IObservadorRegistro {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;		
	
    @Inject
    private SessaoVep sessao;
    
    @Inject
    protected ITratadorExcecao tratadorExcecao;	
    
    /**
     * Null until the first getController call; afterwards the same instance serves every
     * notification.
     */
    protected IControleGerarSaldosParteB controller;

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

	@Override
	public boolean isAtivo() {
		return false;
	}

	@Override
	public void setAtivo(boolean ativo) {

	}

	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
	}

	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}	
	
	@Override
	public void notificarPreAlteracao(Registro RegistroAberto) {
	}

	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
		getController().calcularSaldos(registroAlterado);
	}
	
	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {
		getController().calcularSaldos(registroNovo);
	}

	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	/**
	 * An M010 removal has its M500 entries removed before the branch is recalculated; a
	 * persistence error in that recalculation is only printed and does not reach the caller.
	 */
	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {
		if(getController().isRegM010(registroExcluido)){
			getController().removerM500(registroExcluido);
			try {
				getController().calcularSaldosRamo(registroExcluido);
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}
		}else{
			getController().calcularSaldos(registroExcluido);			
		}		
	}

	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {		
	}	
	 
    /**
     * Sets the version from the session's Escrituracao before asking FabricaControle for the
     * service, so the factory returns the implementation for that version. The type is true only
     * when FILTRO_MENU is "I" in any letter case, and a missing filter gives false. If creation
     * throws, the handler gets the error and the field stays null.
     */
    private IControleGerarSaldosParteB getController(){
        try {
            if(controller == null){
                Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
                FabricaControle.getSingleton().setarVersao(escrituracao);
                controller = (IControleGerarSaldosParteB) FabricaControle.getSingleton().getServico(IControleGerarSaldosParteB.class);
                controller.setPersistencia(persistencia);
                controller.setDescritor(descritor);
            }
            String filtro = (String) sessao.getObjetoNaSessao("FILTRO_MENU"); 
            controller.setTipo("I".equalsIgnoreCase(filtro));
        } catch (ExcecaoRegistroCorrompido e) {
            tratadorExcecao.tratarExcecao(e);
        } 			
        return controller;
    } 
 
}
