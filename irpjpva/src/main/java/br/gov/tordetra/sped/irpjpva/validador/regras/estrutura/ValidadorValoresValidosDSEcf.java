/*
 * Checks each field of a record whose metadata names a data source of valid values. The data
 * source is obtained by id from fabricaObjetos, and an error is reported when a non-empty value is
 * not found by existe. Data sources of type DataSourcePersistenciaVep whose isValidar is false are
 * skipped. A persistence access failure is rethrown as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.lerregistro.ValidadorValoresValidosDSDefault;

import java.util.ArrayList;
import java.util.List;

public class ValidadorValoresValidosDSEcf extends ValidadorValoresValidosDSDefault {
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro reg) throws ExcecaoValidacao {
		try {
			List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
			MetadadosRegistro metadadosRegistro = reg.getMetadadosRegistro();
			// Metadata is looked up by each read field's ID rather than by position.
			for (Campo campo : reg.getCampos()) {
				MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(campo.getID());

				if (metadadosCampo.getMetadadosValorValido() != null
								&& metadadosCampo.getMetadadosValorValido().getDataSource() != null) {
					// The data source is resolved from its id again for every field that declares
					// one.
					IDataSource ds =
									(IDataSource) fabricaObjetos.getInstanciaPorId(metadadosCampo.getMetadadosValorValido()
													.getDataSource());
					// fontes de dados marcadas para não validar são ignoradas
					if (ds instanceof DataSourcePersistenciaVep) {
						DataSourcePersistenciaVep dspv = (DataSourcePersistenciaVep) ds;
						if (!dspv.isValidar()) {
							continue;
						}
					}
					// A blank value is never looked up, so only a non-empty value missing from the
					// data source is reported.
					if (!Campo.verificaVazio(campo.getValor()) && !ds.existe(campo.getValor())) {
						// The message code comes from the data source itself, so each source
						// reports its own message.
						Inconsistencia erroCampoObrigatorio =
										FabricaInconsistencia.getSingleton().getErro(ds.getCodigoMensagem(), reg, null,
														null);
						erroCampoObrigatorio.setIdentificadorCampo(metadadosCampo.getId());
						erroCampoObrigatorio.setValorCampo(campo.getValor());
						inconsistencias.add(erroCampoObrigatorio);
					}
				}
			}
			return inconsistencias;
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure on any field aborts the whole record, and the inconsistencies
			// gathered so far are discarded.
			throw new ExcecaoValidacao(e);
		}
	}
	
}
