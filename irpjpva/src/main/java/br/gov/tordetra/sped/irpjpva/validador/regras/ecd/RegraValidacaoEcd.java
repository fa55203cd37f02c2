/*
 * Base class for the ECD validation rules. Each subclass implements validarRegistro, returning
 * InconsistenciaEcd objects. The getInconsistencia helpers build errors through the
 * FabricaInconsistencia singleton from a message name, a record and a field. removerE155E355
 * deletes the E155 and E355 records for one account/cost-center pair, first by direct filter and
 * then through a substitute-accounts query. Rules reach storage and record layouts through the
 * inherited persistencia and descritor.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraValidacaoEcd extends ValidadorAbstrato {

    /**
     * Each rule returns its own list of inconsistencies; persistence failures propagate as
     * ExcecaoAcessoPersistencia.
     */
    public abstract List<InconsistenciaEcd> validarRegistro(
        MetadadosRegistro metadadosRegistro,
        List<ParametroCampoValor> parametros)
        throws ExcecaoAcessoPersistencia;

	/**
	 * Points the error at the record's REG field and passes no message parameters.
	 */
	protected Inconsistencia getInconsistencia(MensagensValidador msg, Registro registro) {

		return FabricaInconsistencia.getSingleton().getErro(msg.name(), registro, registro.getCampo("REG"), null);
	}

	/**
	 * Works like the two-argument form, but fills the message with parametros in order.
	 */
	protected Inconsistencia getInconsistencia(MensagensValidador msg, Registro registro, List<String> parametros) {

		return FabricaInconsistencia.getSingleton().getErro(msg.name(), registro, registro.getCampo("REG"), null,
				parametros);
	}

	/**
	 * Lets the caller choose which field the error points at instead of REG.
	 */
	protected Inconsistencia getInconsistencia(MensagensValidador msg, Registro registro, Campo campo, List<String> parametros) {

		return FabricaInconsistencia.getSingleton().getErro(msg.name(), registro, campo, null, parametros);
	}

	/**
	 * codCta and codCcus act both as equality filters and as query parameters. When idE030 is null
	 * or "0", the ID_PAI filter is dropped and matches are removed under every parent. Example:
	 * ("1.01", "CC1", "0") removes every E155 and E355 with COD_CTA 1.01 and COD_CCUS CC1, plus
	 * that pair's substitute-account rows.
	 */
	protected void removerE155E355(String codCta, String codCcus, String idE030) throws ExcecaoAcessoPersistencia {

		MetadadosRegistro metadadosRegistro = null;

		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

		// Only a real parent id restricts the deletion to the children of one E030.
		if (idE030 != null && !idE030.equals("0")) {

			filtros.add(new FiltroCampoValorComparador("ID_PAI", idE030, EnumComparadores.IGUAL));
		}
		filtros.add(new FiltroCampoValorComparador("COD_CTA", codCta, EnumComparadores.IGUAL));
		filtros.add(new FiltroCampoValorComparador("COD_CCUS", codCcus, EnumComparadores.IGUAL));

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// A single REG parameter object is shared. Its value is set to E155 and later to E355, so
		// one parameter list serves both substitute-account queries.
		ParametroCampoValor parametroReg = new ParametroCampoValor("REG", "");
		parametros.add(parametroReg);
		parametros.add(new ParametroCampoValor("COD_CTA", codCta));
		parametros.add(new ParametroCampoValor("COD_CCUS", codCcus));


		// Remove E155
		metadadosRegistro = descritor.getMetadadosRegistro("E155");
		// Must be set before the substitute-account query below reads parametros.
		parametroReg.setValor("E155");


		// First pass removes the direct matches on the filters; the same filter list is reused
		// unchanged for E355.
		IIteradorRegistro registros = persistencia.getRegistroDAO().selecionar(metadadosRegistro, filtros);
		for (Registro registro : registros) {

			persistencia.getRegistroDAO().remover(registro);
		}

		// Contas substitutas
		registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro,
				EnumQueries.OBTER_CONTAS_SUBSTITUTAS_PARA_APAGAR.name(), parametros);
		// Second pass removes the rows that OBTER_CONTAS_SUBSTITUTAS_PARA_APAGAR returns for the
		// same pair and the current REG value.
		for (Registro registro : registros) {

			persistencia.getRegistroDAO().remover(registro);
		}

		// Remove E355
		metadadosRegistro = descritor.getMetadadosRegistro("E355");
		// Switches the shared REG parameter before the E355 queries; without this, the E355
		// substitute query would still see E155.
		parametroReg.setValor("E355");

		// Same filters as for E155, now applied to E355 metadata.
		registros = persistencia.getRegistroDAO().selecionar(metadadosRegistro, filtros);
		for (Registro registro : registros) {

			persistencia.getRegistroDAO().remover(registro);
		}

		// Contas substitutas
		registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro,
				EnumQueries.OBTER_CONTAS_SUBSTITUTAS_PARA_APAGAR.name(), parametros);
		// Removes the substitute-account rows found for E355.
		for (Registro registro : registros) {

			persistencia.getRegistroDAO().remover(registro);
		}
	}
}
