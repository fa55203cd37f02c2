/*
 * Extends the 0020 editing observer with handling of IND_DEREX and the V010 records tied to it. It
 * keeps three flags: APAGAR_V and CRIAR_V in the global Registry, and RECARREGAR_TABELAS in the
 * session. Navigating to another record resets all three to false, and an IND_DEREX edit sets the
 * V flags. obterRegistrosApagar reads APAGAR_V, and gererenciarBlocos removes the V010 records
 * when the record's IND_DEREX is "N". Before a change is applied, IND_ATIV_RURAL is compared with
 * the stored 0020 to decide whether tables must be reloaded.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0020EdicaoV4 extends ObservadorRegistro0020EdicaoV3 {

	@Inject
	private SessaoVep sessao;

	/**
	 * Built on first use by getRegistrosDinamicosCriar and reused afterwards.
	 */
	private List<String> registrosDinamicosCriar = null;

	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		// The flags are reset before the superclass handles navigation, so a choice made on one
		// record does not carry over to the next.
		Registry.getInstance().set("APAGAR_V", false);
		Registry.getInstance().set("CRIAR_V", false);
		sessao.putObjetoNaSessao("RECARREGAR_TABELAS", false);
		super.notificarNavegacaoRegistro(painel, registroNovo, registroAntigo);
	}

	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
		super.notificarPreAlteracao(registroAlterado);

		// The filter list is empty, so the first 0020 record is selected with no condition; it is
		// read during the pre-change notification.
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();

		try {
			Registro reg0020 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("0020"), parametros);
			String indAtivRuralAnterior = reg0020.getCampo("IND_ATIV_RURAL").getValor();
			String indAtivRuralNovo = registroAlterado.getCampo("IND_ATIV_RURAL").getValor();
			// Any difference, e.g. stored "N" and edited "S", raises RECARREGAR_TABELAS. An equal
			// value leaves the false set at navigation.
			if (!indAtivRuralAnterior.equals(indAtivRuralNovo)) {
				sessao.putObjetoNaSessao("RECARREGAR_TABELAS", true);
			}
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// IND_DEREX changes are handled only here and are not passed on to the superclass.
		if(nomeCampo.equals("IND_DEREX")){
			gerenciarExistenciaV(campo, nomeCampo, novoValorCampo, registro);
		}else{
			super.notificarAlteracaoCampoRegistro(campo, nomeCampo, novoValorCampo, antigoValorCampo, registro);
		}
	}

	@Override
	protected StringBuilder obterRegistrosApagar() {
		StringBuilder registros = super.obterRegistrosApagar();
		// The cast unboxes the Registry value, so APAGAR_V must already be set when this runs;
		// notificarNavegacaoRegistro sets it.
		boolean apagar = (boolean) Registry.getInstance().get("APAGAR_V");
		if(apagar){
			// Inserted at the front so the V010 entry leads the text built by the superclass.
			registros.insert(0, "V010 e filhos, ");
		}
		return registros;
	}



	@Override
	protected void gererenciarBlocos(Registro registro) throws ExcecaoAcessoPersistencia {
		super.gererenciarBlocos(registro);
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("V010");

		// Descriptors without a V010 record type skip the removal.
		if(metadadosRegistro == null){
			return;
		}

		if(registro.getCampo("IND_DEREX").getValor().equals("N")){
			// All V010 records are gathered and the iterator is closed before any removal, so
			// nothing is removed while the iteration is open.
			ArrayList<Registro> listaRegistro = new ArrayList<>();
			IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
			for(Registro regV010 : registros){
				listaRegistro.add(regV010);
			}
			registros.fechar();

			for(Registro regV010 : listaRegistro){
				persistencia.getRegistroDAO().remover(regV010);
			}

		}

	}

	@Override
	protected List<String> getRegistrosDinamicosCriar() {

		// The list is built once, with "V" first and then the superclass entries; later calls
		// return the same list object.
		if(registrosDinamicosCriar == null){
			registrosDinamicosCriar = new ArrayList<>();
			registrosDinamicosCriar.add("V");
			registrosDinamicosCriar.addAll(super.getRegistrosDinamicosCriar());
		}

		return registrosDinamicosCriar;
	}

	private void gerenciarExistenciaV(JEditCampo campo, String nomeCampo, String novoValorCampo, Registro registro){

		// When the previous content is empty, no prompt is shown and no flag changes.
		if(campo.getInformacao().getConteudoAntigo().equals("")){
			return;
		}

		try {
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("V010");

			if(metadadosRegistro == null){
				return;
			}

			// The V010 count drives each branch. Switching to "N" with records present asks the
			// user, and with none present clears APAGAR_V. Any other value sets CRIAR_V when there
			// are no records and otherwise clears APAGAR_V.
			long qtdV010 = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
			if(novoValorCampo.equals("N")){
				if(qtdV010 > 0){
					String mensagem =  MensagensSistema.MSG_APAGAR_V.getMensagem();
					int apagarV = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);
					// exclusão recusada: o campo volta para "S"
					if(apagarV == 1){
						campo.getInformacao().setConteudo("S");
						registro.getCampo(nomeCampo).setValor("S");
					}else{
						Registry.getInstance().set("APAGAR_V", true);
					}
				}else{
					Registry.getInstance().set("APAGAR_V", false);
				}
			}else{
				if(qtdV010 == 0){
					Registry.getInstance().set("CRIAR_V", true);
				}else{
					Registry.getInstance().set("APAGAR_V", false);
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}
}
