/*
 * Checks balance periods for asset and liability sums that differ, using the value field from
 * getCampoValor and the message from getMsg. validarRegistro runs REGRA_BALANCO_SALDO_V2 against
 * the parent record type and passes each returned row to getInconsistencia. getInconsistencia
 * formats SOMA_ATIVO and SOMA_PASSIVO as message arguments. isErro then decides, from the
 * session's Registro0010 and the row's PER_APUR, whether the row is an error. Otherwise the row
 * becomes a warning, and a 9100 record is also inserted under the rule name from getNomeRegra.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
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

/**
 * Regra para validar que o somatório do Ativo é igual ao somatório do Passivo no balanço.
 */
public abstract class RegraBalancoSaldoAbstrataV2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();


        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        try {
            parametros.add(new ParametroCampoValor("CAMPO", this.getCampoValor()));
            parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
            parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
            // Unlike the first version, the query runs under the parent's metadata. The returned
            // rows must carry SOMA_ATIVO, SOMA_PASSIVO and PER_APUR.
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(),
                    EnumQueries.REGRA_BALANCO_SALDO_V2.toString(), parametros);
            for (Registro registro : registros) {
                inconsistencias.add(this.getInconsistencia(registro, metadadosRegistro));
            }
            registros.fechar();

        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure is printed, and the inconsistencies collected up to that point
            // are returned.
            e.printStackTrace();
        }
        return inconsistencias;
    }

    protected abstract String getCampoValor();

    protected abstract String getMsg();

    /**
     * The two formatted sums are the message arguments for both outcomes, so an error and a
     * warning show the same text.
     */
    public Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro) {
        String idMsg = this.getMsg();
        List<String> params = new ArrayList<String>();

        String ativo = registro.getCampo("SOMA_ATIVO").getValor();
        String passivo = registro.getCampo("SOMA_PASSIVO").getValor();

        // Valores negativos são exibidos como credores (C), os demais como devedores (D)
        if (ativo.startsWith("-")) {
            // Example: "-150,00" becomes "150,00 C" and "80,00" becomes "80,00 D"; a value with no
            // leading minus, zero included, is shown as D.
            ativo = ativo.substring(1) + " C";
        } else {
            ativo = ativo + " D";
        }

        if (passivo.startsWith("-")) {
            passivo = passivo.substring(1) + " C";
        } else {
            passivo = passivo + " D";
        }

        params.add(ativo);
        params.add(passivo);

        // Only warnings insert a 9100 record; errors are returned without one.
        if (isErro(registro)) {

            return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, metadadosRegistro.getId(), params);
        } else {
            // The 9100 record gets no field, and the same formatted sums that go into the warning.
            insereRegistro9100(registro, null, params);
            return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, metadadosRegistro.getId(),
                    params);
        }
    }

    /**
     * É erro quando a forma de tributação é 1 a 4 e o período é anual ou um trimestre tributado pelo lucro real;
     * nos demais casos é advertência.
     */
    protected boolean isErro(Registro registro) {
        // A missing Registro0010 leaves FORMA_TRIB empty, so the method returns false and the row
        // is reported as a warning.
        Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        String formaTrib = (reg0010 == null) ? "" : reg0010.getCampo("FORMA_TRIB").getValor();
        String formaTribPer = (reg0010 == null) ? "" : reg0010.getCampo("FORMA_TRIB_PER").getValor();
        String perApur = (registro == null) ? "" : registro.getCampo("PER_APUR").getValor();
        String formaTribPerNoPeriodo = "";
        // The third character of PER_APUR selects one character of FORMA_TRIB_PER. For "T03", "3"
        // is parsed, and FORMA_TRIB_PER.substring(2, 3), its third character, is taken. Empty
        // values and periods starting with "A" leave that character empty.
        if (!formaTribPer.isEmpty() && !perApur.isEmpty() && !perApur.startsWith("A")) {
            formaTribPerNoPeriodo = formaTribPer.substring(Integer.parseInt(perApur.substring(2, 3)) - 1,
                    Integer.parseInt(perApur.substring(2, 3)));
        }

        boolean isErro = (formaTrib.equals("1") || formaTrib.equals("2") || formaTrib.equals("3") || formaTrib
                .equals("4"));
        // Example: FORMA_TRIB "2" and PER_APUR "T02" give an error only if the second character of
        // FORMA_TRIB_PER is "R". With "A00", any FORMA_TRIB from "1" to "4" is enough. A PER_APUR
        // that is neither "A00" nor "T" followed by two digits is never an error.
        return isErro && (perApur.equals("A00") || (perApur.matches("T\\d\\d") && "R".equals(formaTribPerNoPeriodo)));
    }

    /**
     * Rule identifier written into the 9100 record together with the message id.
     */
    protected abstract String getNomeRegra();

    protected void insereRegistro9100(Registro registro, Campo campo, List<String> parametros) {
        String idRegra = getNomeRegra();
        UtilValidacao.insereRegistro9100(idRegra, this.getMsg(), parametros, campo, registro, this.descritor,
                this.sessao, controleOcorrencia, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
