/*
 * When a record is included, reloads a dynamic table described by the X366 metadata. The load uses
 * the imported-file entity of the editor currently open, together with the injected persistence,
 * session and object factory.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;

public class ObservadorRegistroX365 extends ObservadorRegistroAbstrato {

	@Inject
	private SessaoVep sessao;
	@Inject
	protected IPersistencia persistencia;
	@Inject
	protected DescritorEscrituracao descritor;
	@Inject
	private FabricaObjetosVep fabricaObjetos;

	/**
	 * The suppression covers the raw ArrayList passed as the last argument.
	 */
	@SuppressWarnings("unchecked")
	public void notificarInclusaoRegistro(Registro registroNovo) {
		try {
			ControleEscrituracao.getSingleton().carregarTabelaDinamica(descritor.getMetadadosRegistro("X366"), ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado(), persistencia, sessao, fabricaObjetos,
					new ArrayList());
		} catch (Exception e) {
			// Any exception from the load is handed to the TratadorExcecao singleton instead of
			// being propagated to the caller.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}
}
