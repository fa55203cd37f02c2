/*
 * Runs a query supplied by a subclass that returns account/cost-center pairs. Each returned row
 * becomes an ERRO inconsistency tied to that row's C040 id. The pair's E155 and E355 records are
 * then deleted under every E030 record. Subclasses choose only the query name and the message, and
 * the deletion goes through removerE155E355 in the base rule.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraCtaCcusEcdPosteriorNaoExisteAbstract extends RegraValidacaoEcd {

	/**
	 * Names the query that executarPesquisa runs; this method reads ID_C040, COD_CTA and COD_CCUS
	 * from each row that query returns.
	 */
	protected abstract String getQueryRegraCtaCcusEcdPosteriorNaoExiste();
	
	@Override
	public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros)
			throws ExcecaoAcessoPersistencia {

		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
				metadadosRegistro, getQueryRegraCtaCcusEcdPosteriorNaoExiste(), parametros);
		for (Registro registro : registros) {

			// ID_C040 is parsed with Long.parseLong, so a null or non-numeric value throws and
			// ends the whole validation.
			Long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());

			List<String> parametrosMsg = new ArrayList<String>();
			parametrosMsg.add(registro.getCampo("COD_CTA") + "/" + registro.getCampo("COD_CCUS"));

			InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(getMsg(),
					registro, parametrosMsg));

			// This rule overrides the type to ERRO rather than keeping whatever the factory set.
			inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);

			inconsistencias.add(inconsistencia);

			// Remove os E155/E355 da conta/centro de custo sob cada E030
			IIteradorRegistro registrosE030 = persistencia.getRegistroDAO().selecionarTodos(descritor.getMetadadosRegistro("E030"));
			// All E030 records are copied into a list and the iterator is closed before any
			// deletion runs, so removals never happen while that read is still open.
			List<Registro> registrosRemover = new ArrayList<Registro>();
			for (Registro registroE030 : registrosE030) {

				registrosRemover.add(registroE030);
			}
			registrosE030.fechar();

			// For every E030, the current row's E155/E355 records are removed under that E030's
			// id.
			for (Registro reg : registrosRemover) {

				String codCta = registro.getCampo("COD_CTA").getValor();
				String codCcus = registro.getCampo("COD_CCUS").getValor();
				removerE155E355(codCta, codCcus, String.valueOf(reg.getId()));
			}
		}
		// The outer iterator is closed only after every row and its deletions have been handled.
		registros.fechar();

		return inconsistencias;
	}

	protected abstract MensagensValidador getMsg();
}
