/*
 * Checks each field of a record against the data source named in that field's valid-value
 * metadata, and reports every non-empty value the source does not contain. validarRegistro walks
 * the fields and looks up each field's metadata by its ID. It resolves the data source through the
 * inherited fabricaObjetos, lets testaValidar decide whether the value fails, and lets
 * geraInconsistencia build the error. Records I550 and I555 are skipped entirely, and persistence
 * failures are rethrown wrapped in ExcecaoValidacao.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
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

public class ValidadorValoresValidosDSContabil extends ValidadorValoresValidosDSDefault {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// For I550 and I555 an empty list is returned before any field or data source is touched.
		if (registro.getMetadadosRegistro().getId().equals("I550") || registro.getMetadadosRegistro().getId().equals("I555")) {
			return inconsistencias;
		}
		try {
			MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
			List<Campo> campos = registro.getCampos();
			for (int i = 0; i < campos.size(); i++) {
				Campo campo = campos.get(i);
				String id = campo.getID();
				MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(id);
				// A field is checked only when its metadata, its valid-value metadata and the data
				// source id are all present; otherwise it is silently passed over.
				if (metadadosCampo != null && metadadosCampo.getMetadadosValorValido() != null && 
						metadadosCampo.getMetadadosValorValido().getDataSource() != null) {
					IDataSource ds = (IDataSource) fabricaObjetos.getInstanciaPorId(metadadosCampo.getMetadadosValorValido().getDataSource());
					String valor = campo.getValor();
					
					if (testaValidar(ds, valor)) {
						geraInconsistencia(registro, inconsistencias, valor, metadadosCampo, ds);
					}
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	/**
	 * Returns false when the source is one of the two types carrying a validar flag and that flag
	 * is off. Otherwise it returns true only for a non-empty value that ds.existe does not find.
	 * Example: value "X" absent from an enabled source gives true, while an empty value gives
	 * false whatever the source holds.
	 */
	private boolean testaValidar(IDataSource ds, String valor) throws ExcecaoAcessoPersistencia {
		if (ds instanceof DataSourcePersistenciaVep) {
			DataSourcePersistenciaVep dspv = (DataSourcePersistenciaVep) ds;
			if (!dspv.isValidar()) {
				return false;
			}
		}
		if (ds instanceof TabelaExternaDinamicaRegistroBalanco) {
			TabelaExternaDinamicaRegistroBalanco dste = (TabelaExternaDinamicaRegistroBalanco) ds;
			if (!dste.isValidar()) {
				return false;
			}
		}
		// Because of the short circuit, existe is queried only for non-empty values.
		return !Campo.verificaVazio(valor) && !ds.existe(valor);
	}

	private void geraInconsistencia(Registro registro, List<Inconsistencia> inconsistencias, String valor, MetadadosCampo metadadosCampo, IDataSource ds) {
		// The message code is taken from the data source, so each source decides which error text
		// a missing value produces.
		Inconsistencia erroCampoObrigatorio = FabricaInconsistencia.getSingleton().getErro(ds.getCodigoMensagem(), registro, null, null);
		// The field id and the rejected value are stored on the error so it points at the exact
		// field.
		erroCampoObrigatorio.setIdentificadorCampo(metadadosCampo.getId());
		erroCampoObrigatorio.setValorCampo(valor);
		inconsistencias.add(erroCampoObrigatorio);
	}
}
