/*
 * Reports a record type as missing when an indicator field of the session's Registro1010 holds "S"
 * but persistence counts no records of that type. Subclasses only name the indicator field through
 * getCampo. validarRegistro reads the field, counts the validated type and files one error against
 * Registro1001. Without Registro1010 in the session, no check is made.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraObrigatorioBloco1Abstrata
        extends
            ValidadorAbstrato
        implements
            IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Returns zero or one inconsistency. The list is empty when Registro1010 is absent, when its
     * indicator is not exactly "S", or when at least one record exists.
     */
    public List<Inconsistencia> validarRegistro(
            MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<>();

        Registro reg1010 = (Registro) sessao.getObjetoNaSessao("Registro1010");
        if (reg1010 == null) {
            return inconsistencias;
        }

        reg1010.getCampo(this.getCampo());

        // The comparison is case-sensitive, so a value such as "s" or " S" counts as not set and
        // skips the check.
        if (!reg1010.getCampo(this.getCampo()).getValor().equals("S")) {
            return inconsistencias;
        }

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        long qtdReg = 0;
        // If counting throws, the trace is printed and qtdReg stays 0, so the record type is then
        // reported as missing.
        try {
            qtdReg = registroDAO.selecionarQuantidade(metadadosRegistro);
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }

        if (qtdReg < 1) {
            // The error is attached to Registro1001 from the session, because no record of the
            // absent type exists to carry it.
            Registro reg1001 = (Registro) sessao
                    .getObjetoNaSessao("Registro1001");
            inconsistencias
                    .add(this.getInconsistencia(reg1001, metadadosRegistro));
        }

        return inconsistencias;
    }

    /**
     * Builds a parent-level error: the parent record carries the message, and the child metadata
     * id names the absent record type.
     */
    public Inconsistencia getInconsistencia(Registro registroPai,
            MetadadosRegistro metadadosRegistroFilho) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_BLOCO1.name();

        return FabricaInconsistencia.getSingleton().getErroPai(idMsg,
                registroPai, metadadosRegistroFilho.getId());
    }

    /**
     * Name of the Registro1010 field whose "S" value demands at least one record of the validated
     * type.
     */
    public abstract String getCampo();

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[]{};
        return outrosCampos;

    }

}
