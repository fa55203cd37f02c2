/*
 * Runs one named query against the C051 metadata. Each returned row is reported as an
 * inconsistency attached to that row's C040 id. The message takes no parameters, and the
 * inconsistency keeps the type the factory gives it. No records are removed.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraCtaRefEcdNaoExiste extends RegraValidacaoEcd {

	@Override
	public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros)
			throws ExcecaoAcessoPersistencia {

		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

		// The metadadosRegistro argument is not used; the query always runs with C051 metadata
		// from descritor and with the caller's parametros.
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
				descritor.getMetadadosRegistro("C051"), EnumQueries.REGRA_CTA_REF_ECD_NAO_EXISTE.name(), parametros);
		for (Registro registro : registros) {

			// Each row has its ID_C040 field parsed into a primitive long; a null or non-numeric
			// value throws.
			long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());

			InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(
					MensagensValidador.MSG_CTA_REF_ECD_NAO_EXISTE, registro));

			inconsistencias.add(inconsistencia);
		}
		registros.fechar();

		return inconsistencias;
	}

}
