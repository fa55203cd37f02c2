/*
 * Warns, once all records are read, about records found by the E010 query for the record type
 * passed to validarRegistro. The check is skipped when HASH_ECF_ANTERIOR in record 0010 is empty
 * or FORMA_TRIB does not qualify. Otherwise precondicaoAtendida is consulted, and then getQuery
 * runs with the record id and its parent's id as parameters. getInconsistencia turns each hit into
 * a 9100 occurrence plus a warning that carries an expected value. V2 overrides the precondition
 * and V3 overrides the query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

import java.util.ArrayList;
import java.util.List;

public class RegraCompatibilidadeE010 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Returns an empty list whenever a skip condition holds. A persistence failure is printed, and
     * the warnings built before it are returned.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        Registro reg0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
        String hashEcfAnterior=reg0010.getCampo("HASH_ECF_ANTERIOR").getValor();
        if (Campo.verificaVazio(hashEcfAnterior)) {
            return inconsistencias;
        } else if (!(reg0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4") || (reg0010.getCampo("FORMA_TRIB").getValor().matches("5|7|8|9") && reg0010.getCampo("TIP_ESC_PRE").getValor().equals("C")))) {
            return inconsistencias;
        }
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // REG and REG_PER hand the validated record's id and its parent's id to the query.
        parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("REG_PER", metadadosRegistro.getMetadadosRegistroPai().getId()));
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            if (!precondicaoAtendida()) {
                return inconsistencias;
            }
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }

        return inconsistencias;
    }

    protected String getQuery() {
        return EnumQueries.REGRA_COMPATIBILIDADE_E010.toString();
    }

    protected boolean precondicaoAtendida() throws ExcecaoAcessoPersistencia {
        return true;
    }

    /**
     * The hit's first field, with every dot turned into a comma, becomes the expected value, so
     * 1500.75 gives 1500,75. The rule name embeds the record id, so id ABC yields
     * REGRA_COMPATIBILIDADE_ABC_E010.
     */
    public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia {
        String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_E010.name();
        Campo campo = registro.getCampo("VAL_CTA_REF_INI");
        String valorEsperado = registro.getCampo(0).getValor().replace(".", ",");
        Registro9100Builder builder = new Registro9100Builder(descritor,registro);
        builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_COMPATIBILIDADE_"+registro.getMetadadosRegistro().getId()+"_E010").addValorEsperado(valorEsperado).build(sessao, controleOcorrencia);
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorEsperado);
    }
}
