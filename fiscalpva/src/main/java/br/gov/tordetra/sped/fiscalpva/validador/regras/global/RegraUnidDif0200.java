/*
 * Reports records whose UNID field is flagged by the REGRA_UNID_DIF_0200 query, placing the error
 * on UNID. The query is given the record type. If that record has no COD_ITEM field, it is also
 * given the parent record and a join fragment built from REGRA_UNID_DIF_0200_JOIN. Returned rows
 * with an empty UNID are skipped. Persistence failures are printed, and the errors gathered so far
 * are returned.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraUnidDif0200 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Protected and non-final, so a subclass can reuse this logic with another query and message.
     */
    protected String query = EnumQueries.REGRA_UNID_DIF_0200.toString();

    protected String idMsg = MensagensValidador.MSG_UNID_DIF_0200.name();

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	try {
	    parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
	    String regOuRegPai = metadadosRegistro.getId();
	    String joinRegPai = "";
	    // Without its own COD_ITEM, the record is checked through its parent: REG_OU_REG_PAI
	    // becomes the parent id and a join fragment is generated. Otherwise joinRegPai stays an
	    // empty string and the record's own id is used.
	    if (metadadosRegistro.getMetadadosCampo("COD_ITEM") == null) {
		regOuRegPai = metadadosRegistro.getMetadadosRegistroPai().getId();
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		// getSql renders the fragment from the parameters bound so far, so REG and REG_PAI must be
		// added before this call.
		joinRegPai = registroDAO.getSql(EnumQueries.REGRA_UNID_DIF_0200_JOIN.toString(), parametros);
	    }
	    parametros.add(new ParametroCampoValor("REG_OU_REG_PAI", regOuRegPai));
	    // Both placeholders are always bound, whichever branch ran above.
	    parametros.add(new ParametroCampoValor("JOIN_REG_PAI", joinRegPai));
	    IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
	    for (Registro registro : registros) {
		// Rows with an empty UNID value are skipped instead of being reported.
		if (Campo.verificaVazio(registro.getCampo("UNID").getValor()))
		    continue;
		inconsistencias.add(getInconsistencia(registro));
	    }
	    registros.fechar();
	} catch (ExcecaoAcessoPersistencia e) {
	    e.printStackTrace();
	}
	return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
	Campo campo = registro.getCampo("UNID");
	return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
	// Returns an empty array.
	return new String[] {};
    }

}
