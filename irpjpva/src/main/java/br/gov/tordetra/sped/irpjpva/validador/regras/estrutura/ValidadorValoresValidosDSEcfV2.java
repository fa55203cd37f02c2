/*
 * Checks each field whose valid-value metadata names a datasource, looking the non-empty field
 * value up in that datasource and reporting an inconsistency for every value it does not contain.
 * The datasource is fetched by id from the inherited object factory. Datasources of the two types
 * that expose isValidar can switch the check off, and then the field is skipped. Persistence
 * failures during a lookup are rethrown as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelasContasReferenciais;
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

public class ValidadorValoresValidosDSEcfV2 extends ValidadorValoresValidosDSDefault {

    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        try {
            List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
            MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();

            for (Campo campo : registro.getCampos()) {
                MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(campo.getID());
                // Fields without valid-value metadata, or without a datasource id in it, are not
                // checked at all.
                if (metadadosCampo.getMetadadosValorValido() != null && metadadosCampo.getMetadadosValorValido().getDataSource() != null) {
                    IDataSource ds = (IDataSource) fabricaObjetos.getInstanciaPorId(metadadosCampo.getMetadadosValorValido().getDataSource());
                    if (ds instanceof DataSourcePersistenciaVep) {
                        DataSourcePersistenciaVep dspv = (DataSourcePersistenciaVep) ds;
                        // continue moves on to the next field, so a datasource with validation
                        // switched off produces no inconsistency for that field.
                        if (!dspv.isValidar()) continue;
                    }
                    if (ds instanceof TabelasContasReferenciais) {
                    	TabelasContasReferenciais tcr = (TabelasContasReferenciais) ds;
                        if (!tcr.isValidar()) continue;
                    }
                    
                    // Empty values are never looked up, so a blank field never yields an
                    // inconsistency here.
                    if (!Campo.verificaVazio(campo.getValor()) && !ds.existe(campo.getValor())) {
                        // The message code comes from the datasource itself. The field is not
                        // passed to the factory; it is attached afterwards through its metadata id
                        // and value.
                        Inconsistencia erroCampoObrigatorio = FabricaInconsistencia.getSingleton().getErro(ds.getCodigoMensagem(), registro, null, null);
                        erroCampoObrigatorio.setIdentificadorCampo(metadadosCampo.getId());
                        erroCampoObrigatorio.setValorCampo(campo.getValor());
                        inconsistencias.add(erroCampoObrigatorio);
                    }
                }
            }
            return inconsistencias;
        } catch (ExcecaoAcessoPersistencia e) {
            // Only persistence errors are wrapped, and the list built so far is discarded with
            // them.
            throw new ExcecaoValidacao(e);
        }
    }
}
