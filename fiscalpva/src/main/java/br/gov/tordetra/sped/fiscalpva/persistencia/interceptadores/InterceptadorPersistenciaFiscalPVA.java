/*
 * Adjusts the default persistence interceptor in two ways. It sets the inherited data-indicator
 * field name, and once persistence has been created it runs one named statement through the
 * inherited DAO.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.interceptadores;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.interceptador.InterceptadorPersistenciaPadrao;

import java.util.ArrayList;

public class InterceptadorPersistenciaFiscalPVA extends InterceptadorPersistenciaPadrao {

    public InterceptadorPersistenciaFiscalPVA() {
        // Replaces the inherited indicator field's value with the column name IND_MOV.
        CAMPO_INDICADOR_DE_DADOS = "IND_MOV";
    }

    @Override
    public void posCriarPersistencia() throws ExcecaoAcessoPersistencia {
        // The statement is found by the enum constant's name and runs with an empty parameter
        // list.
        dao.executarAlteracao(EnumQueries.CRIAR_TABELAS_UTILIZADAS_VALIDACAO.name(), new ArrayList<Object>());
    }

}
