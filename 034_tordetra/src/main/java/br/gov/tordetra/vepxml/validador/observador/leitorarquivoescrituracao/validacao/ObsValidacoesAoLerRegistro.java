package br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.ObsLeitorEscrituracaoAbstrato;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

/** Observador da leitura que executa, em cada registro lido, os validadores de registro e de campo do descritor. */
public class ObsValidacoesAoLerRegistro extends ObsLeitorEscrituracaoAbstrato {

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected IRegistrarInconsistencia controleRegistroErro;

	@Override
	public void registroLido(Registro registro) throws ExcecaoValidacao {
		throw new UnsupportedOperationException("TODO");
	}
}
