/*
 * Reports a debit mismatch on VAL_CTA_REF_DEB for each row of the REGRA_COMPARA_CONT_REF_DEB
 * query, and runs after all registers are read. validarRegistro first reads the 0010 record and
 * stops with no errors unless the tax regime passes the same gate as RegraComparaContRef. It then
 * runs the query with the names of the balance register and its parent period register, and turns
 * each row into one error. criarInconsistencia routes through gerarInconsistencia, which is the
 * point where subclasses can change how the error is built.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraComparaContRefDeb extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // The parent of the balance register is the period register, called 030 here. Its id and
        // the balance id become query parameters.
        String idRegistro030 = metadadosRegistro.getMetadadosRegistroPai().getId();
        String idRegistroBal = metadadosRegistro.getId();
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        Registro reg0010 = null;
		try {
			reg0010 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<ParametroCampoValor>());
	    } catch (ExcecaoAcessoPersistencia eap) {
	        eap.printStackTrace();
	    } catch (ExcecaoRegistroCorrompido erc) {
	        erc.printStackTrace();
	    }
        // A missing or unreadable 0010 record leaves the list empty, so the rule reports nothing.
        if(reg0010 == null) {
            return inconsistencias;
        }
        String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
        String tipEscPre = reg0010.getCampo("TIP_ESC_PRE").getValor();
        // The rule goes on for FORMA_TRIB 1 to 4, or for 5, 7, 8 or 9 when TIP_ESC_PRE is "C" in
        // either case. For example, FORMA_TRIB "9" with TIP_ESC_PRE "A" returns an empty list.
        if( !formaTrib.matches("[1-4]") && ( !formaTrib.matches("[5789]") || !"C".equalsIgnoreCase(tipEscPre))) {
        	return inconsistencias;
        }
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>(2);
        // These names are built with a lowercase "reg_" prefix, unlike the "REG_" prefix in
        // RegraComparaContRef.
        parametros.add(new ParametroCampoValor("REG_030", "reg_" + idRegistro030));
        parametros.add(new ParametroCampoValor("REG_BAL", "reg_" + idRegistroBal));
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        IIteradorRegistro registros;
        try {
            registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPARA_CONT_REF_DEB.toString(), parametros);
            for (Registro regInconsistente : registros){
                inconsistencias.add(criarInconsistencia(regInconsistente));
            }
            // The iterator is closed after the loop, once each row has been turned into an
            // inconsistency.
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return inconsistencias;
    }

    private Inconsistencia criarInconsistencia(Registro regInconsistente) {
        String idMsg = MensagensValidador.MSG_COMPARA_CONT_REF_DEB.name();
        Campo campo = regInconsistente.getCampo("VAL_CTA_REF_DEB");
        // The expected value comes from column 0 of the row, so the query must return the computed
        // debit value first.
        return gerarInconsistencia(idMsg, regInconsistente, campo, regInconsistente.getCampo(0).getValor());
    }

    /**
     * The default builds an error through the shared factory. Subclasses can override it to return
     * another severity for the same message and field.
     */
    protected Inconsistencia gerarInconsistencia(String idInconsistencia, Registro registro, Campo campo, String valorEsperado) {
        return FabricaInconsistencia.getSingleton().getErro(idInconsistencia, registro, campo, valorEsperado);
    }

    /**
     * Returns null, so no extra fields are added to the message.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
