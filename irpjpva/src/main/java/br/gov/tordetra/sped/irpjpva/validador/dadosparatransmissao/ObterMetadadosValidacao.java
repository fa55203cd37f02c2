/*
 * Builds a ValidacaoMetadados from the tables currently registered in the
 * TabelasUtilizadasNaValidacao singleton and puts it in the session whenever a record is read.
 * Each table becomes a TabelaExternaMetadados made of its id, its parent package code, its type
 * code and its version. The record passed in is never read, so the result depends only on the
 * singleton's list at the time of the call.
 */
package br.gov.tordetra.sped.irpjpva.validador.dadosparatransmissao;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.TabelaExternaMetadados;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ValidacaoMetadados;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Observador que monta os metadados da validação com as tabelas externas utilizadas e os transfere para a sessão.
 */
public class ObterMetadadosValidacao implements IObservadorLeituraRegistro {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected DescritorEscrituracao descritor;

	@Override
	public void registroLido(Registro registro) {
		// A new metadata object is built on every call.
		ValidacaoMetadados validacaoMetadados = new ValidacaoMetadados();

		validacaoMetadados.setTabelasExternas(null);

		Collection<TabelaExternaMetadados> tabelasExternas = new ArrayList<TabelaExternaMetadados>();

		List<Tabela> tabelas = TabelasUtilizadasNaValidacao.getSingleton().getLista();

		for (Tabela tabela : tabelas) {
			// The version is cast to int before it is stored.
			TabelaExternaMetadados tabelaExterna = new TabelaExternaMetadados(tabela.getId(), tabela.getPacotePai().getCod(), tabela.getTipo()
					.getCod(), (int) tabela.getVersao() );
			tabelasExternas.add(tabelaExterna);
		}

		validacaoMetadados.setTabelasExternas(tabelasExternas);

		// Tables added to the singleton after this call, for example by
		// ObterMetadadosValidacaoDinamicos, appear only when this method runs again.
		sessao.putObjetoNaSessao(validacaoMetadados);

	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
    //Não possui parametros.
  }

}
