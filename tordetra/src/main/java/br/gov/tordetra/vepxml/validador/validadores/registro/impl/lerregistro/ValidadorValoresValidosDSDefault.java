/*
 * Checks each field whose descriptor names a data source for its valid values. The source is
 * fetched by that id from fabricaObjetos and asked whether the field's value exists. Fields are
 * matched to descriptors by field id, not by position. Each missing value adds one error with the
 * source's own message code, or the default code when the source has none. Persistence failures
 * end the check as ExcecaoValidacao.
 */
package br.gov.tordetra.vepxml.validador.validadores.registro.impl.lerregistro;

import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Confere, ao ler o registro, os campos cujos valores válidos vêm de uma fonte de dados (tabela
 * externa ou registros) citada no descritor; valores vazios não são consultados.
 */
public class ValidadorValoresValidosDSDefault extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			for (Campo campo : registro.getCampos()) {
				MetadadosCampo metadadosCampo = registro.getMetadadosRegistro().getMetadadosCampo(campo.getID());
				// Skips fields with no descriptor, no valid-value entry or no data source id, and
				// skips empty values. The source is queried only for filled fields that name one.
				if (metadadosCampo == null || metadadosCampo.getMetadadosValorValido() == null
						|| metadadosCampo.getMetadadosValorValido().getDataSource() == null || Campo.verificaVazio(campo.getValor())) {
					continue;
				}
				// The source is fetched again for each field that needs it. A null result skips
				// the check instead of reporting an error.
				IDataSource ds = (IDataSource) fabricaObjetos.getInstanciaPorId(metadadosCampo.getMetadadosValorValido().getDataSource());
				if (ds != null && !ds.existe(campo.getValor())) {
					inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(getMensagem(ds), registro, campo, null));
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A failure partway through discards the inconsistencies already gathered, since the
			// exception replaces the returned list.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	/** O id da mensagem de valor ausente da fonte de dados. */
	protected String getMensagem(IDataSource ds) {
		String codigo = ds.getCodigoMensagem();
		return codigo != null ? codigo : "MSG_VALORES_VALIDOS_INVALIDO";
	}
}
