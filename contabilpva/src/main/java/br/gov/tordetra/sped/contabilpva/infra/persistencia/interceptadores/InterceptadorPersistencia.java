/*
 * Replaces the default persistence interceptor's behaviour in two ways: totalizer increments do
 * nothing, and once the persistence is created, the named queries CRIAR_TABELA_ASSINANTE and
 * CRIAR_TABELA_ASSINANTE_TERMO run through the inherited dao.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.interceptadores;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.interceptador.InterceptadorPersistenciaPadrao;

import java.util.ArrayList;

public class InterceptadorPersistencia extends InterceptadorPersistenciaPadrao {

    @Override
    protected void incrementaTotalizadores(Registro registro, TipoIncremento tipoIncremento) throws ExcecaoAcessoPersistencia {
        // Nenhum totalizador e mantido para estes registros.
    }

    @Override
    public void posCriarPersistencia() throws ExcecaoAcessoPersistencia {
        // Each query is looked up by its enum constant name and takes no parameters, hence the
        // empty list.
        dao.executarAlteracao(EnumQueries.CRIAR_TABELA_ASSINANTE.name(), new ArrayList<>());
        dao.executarAlteracao(EnumQueries.CRIAR_TABELA_ASSINANTE_TERMO.name(), new ArrayList<>());
    }

}
