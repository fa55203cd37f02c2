/*
 * Builds one tab for a record type from a record selected with no filters, so the registroPai
 * argument is ignored. The panel comes from criarPainel, a hook that subclasses override to supply
 * their own panel class while the rest of getAbas is reused.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividualY672;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.List;

public class CriadorAbaRegistroIndividualY672 extends CriadorAbaPorRegistro {

	@Override
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {
		// Clears RegPerApur in the session on every call, as the other single-record tab builders
		// do.
		sessao.putObjetoNaSessao("RegPerApur", null);
		List<Aba> abas = new ArrayList<Aba>();
		
		// The empty filter list means the record is chosen without regard to any parent.
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		Registro registro = persistencia.getRegistroDAO().selecionarRegistro(configuracaoAbas.getMetadadosRegistro(),
				parametros);

		String tooltip = "Registro " + configuracaoAbas.getMetadadosRegistro().getId() + " - " + configuracaoAbas.getMetadadosRegistro().getRotulo();
		Aba a = new Aba(criarPainel(configuracaoAbas, registro), configuracaoAbas.getMetadadosRegistro().getRotulo(), tooltip);
		abas.add(a);
		return abas;
	}

	/**
	 * Override point for subclasses. The false flag and the other arguments are passed the same
	 * way in every override shown.
	 */
	protected PainelExibirRegistroIndividualY672 criarPainel(ConfiguracaoAba configuracaoAbas, Registro registro) {
		return new PainelExibirRegistroIndividualY672(registro, configuracaoAbas.getMetadadosRegistro(),
				fabricaObjetos, configuracaoAbas.isModoEdicao(), false, configuracaoAbas.getPropriedadesRegistro());
	}

}
