package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0030 implements IObservadorRegistro {

	@Inject
	protected IPersistencia persistencia;
	@Inject
	protected DescritorEscrituracao descritor;
	@Inject
	private SessaoVep sessao;

	public void parametrizar(Map<String, Object> parametros) {
		// Método gerado e não utilizado nessa classe.
	}

	public boolean isAtivo() {
		// Método gerado e não utilizado nessa classe.
		return false;
	}

	public void setAtivo(boolean ativo) {
		// Método gerado e não utilizado nessa classe.
	}

	/**
	 * Resets the structure confirmation flag each time the user moves between records, so a
	 * confirmation is never reused.
	 */
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", null);
	}

	public void notificarAlteracaoCampoRegistro(String nomeCampoAlterado, String novoValorCampo, String antigoValorCampo, Registro registro) {

	}

	/**
	 * Habilita o campo COD_MUN somente quando a UF estiver preenchida; caso contrário, limpa e desabilita o campo.
	 */
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampoAlterado, String novoValorCampo, String antigoValorCampo, Registro registro) {

		// The panel is found from the edited component, so this works for whichever 0030 panel
		// raised the event.
		PainelRegistro painel0030 = PainelRegistro.obterPainelAPartirDoComponente(campo);
		JEditColecaoTabularSwixml comboMun = (JEditColecaoTabularSwixml) painel0030.obterCampoDaTela("COD_MUN");
		String uf = registro.getCampo("UF").getValor();

		// Only an empty string disables the combo; any other UF value, including one not yet
		// valid, enables it.
		if ("".equals(uf)) {
			// The content is cleared before disabling, so no municipality code is left from a
			// previously chosen UF.
			comboMun.getInformacao().setConteudo("");
			UtilObservador.habilitaCampo(comboMun, false);
		} else {
			UtilObservador.habilitaCampo(comboMun, true);
		}
	}

	public void notificarPreAlteracao(Registro registroAlterado) {
		// Método gerado e não utilizado nessa classe.
	}

	public void notificarAlteracaoRegistro(Registro registroAlterado) {
		// Método gerado e não utilizado nessa classe.
	}

	public void notificarPreInclusaoRegistro(Registro registroNovo) {
		// Método gerado e não utilizado nessa classe.
	}

	public void notificarInclusaoRegistro(Registro registroNovo) {
		// Método gerado e não utilizado nessa classe.
	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
		// Método gerado e não utilizado nessa classe.
	}

	public void notificarExclusaoRegistro(Registro registroExcluido) {
		// Método gerado e não utilizado nessa classe.
	}

	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
		// Método gerado e não utilizado nessa classe.
	}
}
