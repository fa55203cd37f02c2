/*
 * Checks that a record's NIRE begins with the numeric code of a UF, found in the
 * TABELA_UF_SIGLA_CODIGO table obtained from fabricaObjetos. Before each check, parse fills the
 * nire and uf0000 fields. Here parse takes the UF from the Registro0000 kept in the session, and
 * the ECU Criar subclass overrides it to read UF from the record itself. A mismatch becomes an
 * error on NIRE, while an empty value or a UF missing from the table yields nothing.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaUfSiglaCodigo;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSource;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Valida o NIRE com a Unidade Federativa (UF) a qual ele
 * pertence.
 */
public class RegraNireUf extends RegraRegistro {

    /**
     * Overwritten by parse on every call and read right after by validarRegistro; they are
     * protected so that a subclass's parse can fill them.
     */
    protected String nire;
    protected String uf0000;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Must run before the checks below, which read only the fields parse sets.
        parse(registro);

        if (Campo.verificaVazio(uf0000) || Campo.verificaVazio(nire)) {
            return inconsistencias;
        }

        TabelaUfSiglaCodigo tabelaUfSiglaCodigo =
            (TabelaUfSiglaCodigo) fabricaObjetos.getInstanciaPorId("TABELA_UF_SIGLA_CODIGO");
        try {
        	IItemDataSource item = tabelaUfSiglaCodigo.getItem(uf0000);
            // The table item's description holds the UF code, and a null item gives "" here before
            // the return below ends the check.
            String codigoUf = (item != null) ? item.getDescricao() : "";
            // Na tabela o código é 50, porém o NIRE correspondente começa com 54.
            codigoUf = "50".equals(codigoUf) ? "54" : codigoUf;
            // A UF not found in the table is not reported; the check ends with an empty list.
            if (item == null) {
                return inconsistencias;
            }
            // Example: with code "35", a NIRE starting with 35 passes and a NIRE starting with 33
            // adds the error.
            if (!nire.startsWith(codigoUf)) {
                inconsistencias.add(getInconsistencia(registro));
            }
        } catch (Exception e) {
            // An exception in the lookup is only logged at SEVERE and never turned into an
            // inconsistency, and the list is returned as it stands.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }


        return inconsistencias;
    }

    public void parse(Registro registro) {
        nire = registro.getCampo("NIRE").getValor();
        // Requires a Registro0000 to have been stored in the session under this key before any
        // record is validated.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        uf0000 = registro0000.getCampo("UF").getValor();
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_NIRE_UF.name();
        Campo campo = registro.getCampo("NIRE");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
