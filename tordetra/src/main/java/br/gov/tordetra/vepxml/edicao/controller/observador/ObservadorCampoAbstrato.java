package br.gov.tordetra.vepxml.edicao.controller.observador;

import java.util.ArrayList;
import java.util.List;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Base dos observadores de campo declarados no descritor: recebe a alteração do campo observado
 * e age sobre os campos observadores, na mesma ordem dos metadados.
 */
public abstract class ObservadorCampoAbstrato {

	/** Campos da tela que reagem à alteração, na ordem de metadadosObservador.getCamposObservadores(). */
	protected List<JEditCampo> camposObservadores = new ArrayList<JEditCampo>();

	/** Campo da tela cuja alteração é observada. */
	protected JEditCampo campoObservado;

	/** Metadados do observador, lidos do descritor. */
	protected MetadadosObservadorCampoEdicaoVep metadadosObservador;

	/**
	 * Filled by Guice injection, not by a constructor. These fields stay null on an instance that
	 * was never injected.
	 */
	@Inject
	protected SessaoVep sessao;

	@Inject
	protected FabricaObjetosVep fabricaObjetosVep;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected IPersistencia persistencia;

	/** Painel do registro em que os campos estão. */
	private PainelRegistro painel;

	/**
	 * Alteração do campo observado, com o componente que a originou. O painel chama as duas formas, esta
	 * depois da sem o componente; por padrão nada faz: os observadores concretos redefinem uma delas.
	 */
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro) {
		// sem ação por padrão
	}

	/**
	 * Alteração do campo observado. Por padrão nada faz: os observadores concretos redefinem esta
	 * forma ou a anterior.
	 */
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// sem ação por padrão
	}

	/** Liga o observador ao painel, ao campo observado e aos campos observadores (feito pelo painel). */
	public void inicializar(PainelRegistro painel, JEditCampo campoObservado, List<JEditCampo> camposObservadores,
			MetadadosObservadorCampoEdicaoVep metadadosObservador) {
		this.painel = painel;
		this.campoObservado = campoObservado;
		// Copied so that later changes to the caller's list cannot break the positional match with
		// the observer fields in the metadata. A null list throws here.
		this.camposObservadores = new ArrayList<JEditCampo>(camposObservadores);
		this.metadadosObservador = metadadosObservador;
	}

	/** Painel do registro exibido. */
	public PainelRegistro getPainel() {
		return painel;
	}
}
