/*
 * Checks each field of a record against the data source named in the field's valid-value metadata,
 * and reports an inconsistency for each non-empty value that source does not contain. Fields
 * without a data source, empty values, and persistence sources whose validation is switched off
 * are skipped. Data sources come from the inherited fabricaObjetos by id, and persistence access
 * errors are rethrown wrapped in ExcecaoValidacao.
 */
package br.gov.tordetra.sped.fiscalpva.validador.resultado.relatorio.datasource;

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

public class ValidadorValoresValidosDSFiscal extends ValidadorValoresValidosDSDefault {
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		try {
			List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
			MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
			for (Campo campo : registro.getCampos()) {
				MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(campo.getID());
				if (metadadosCampo.getMetadadosValorValido() != null 
						&& metadadosCampo.getMetadadosValorValido().getDataSource() != null) {
					// The data source instance is resolved for each field from the id stored in
					// its metadata.
					IDataSource ds = (IDataSource) fabricaObjetos.getInstanciaPorId(metadadosCampo.getMetadadosValorValido().getDataSource());
					// Only DataSourcePersistenciaVep carries the isValidar switch, and any other
					// source is always checked.
					if(ds instanceof DataSourcePersistenciaVep){
						DataSourcePersistenciaVep dspv = (DataSourcePersistenciaVep) ds;
						if(!dspv.isValidar()){
							continue;//pula a validação do campo
						}
					}
					// The empty test comes first, so existe is never queried for an empty value.
					if (!Campo.verificaVazio(campo.getValor()) 
							&& !ds.existe(campo.getValor())) {
						// The message code comes from the data source itself, so each source
						// chooses its own error, and the field id and raw value are then attached
						// for the report.
						Inconsistencia erroCampoObrigatorio = FabricaInconsistencia.getSingleton().getErro(ds.getCodigoMensagem(), registro, campo, null);
						erroCampoObrigatorio.setIdentificadorCampo(metadadosCampo.getId());
						erroCampoObrigatorio.setValorCampo(campo.getValor());
						inconsistencias.add(erroCampoObrigatorio);
					}
				}
			}
			return inconsistencias;
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
	}

}
