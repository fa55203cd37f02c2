/*
 * Checks that a filled municipality code begins with the numeric code of the UF named in the same
 * register's UF field. The code is looked up by sigla in the table obtained from fabricaObjetos
 * under TABELA_UF_CODIGO_SIGLA. An empty code, an empty UF, a sigla not in the table or a
 * persistence failure all end in Sucesso. Only a found item whose code differs from the first two
 * characters of the field yields an error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaUfCodigoSigla;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * 
 *         Os dois primeiros dígitos do código do Município devem ser o código da UF informada no Campo UF.
 *         O sistema consulta a Tabela de código e sigla das UFs para obter o código da UF informada.
 */
public class RegraCidadeUf extends ValidadorAbstrato implements IValidadorCampoConteudo {

   
    
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        
        String valorCampo = campo.getValor();
        if (!Campo.verificaVazio(valorCampo)) {            
            String uf = registro.getCampo("UF").getValor();
            if (!Campo.verificaVazio(uf)) {
                TabelaUfCodigoSigla tabelaUfCodigoSigla = (TabelaUfCodigoSigla) fabricaObjetos.getInstanciaPorId("TABELA_UF_CODIGO_SIGLA");
                try {
                    IItemDataSourceComValidade itemCodigoSigla = tabelaUfCodigoSigla.getItemPelaSigla(uf);
                    // Example: a UF whose table code is "35" with municipality "3512345" passes,
                    // since substring(0, 2) is "35"; "3312345" gives "33" and fails. A null item
                    // means the sigla is unknown, and that case is not reported.
                    if (itemCodigoSigla != null && !itemCodigoSigla.getCodigo().equals(campo.getValor().substring(0, 2))) {
                        String idMsg = MensagensValidador.MSG_CIDADE_UF.name();
                        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
                    }
                } catch (ExcecaoAcessoPersistencia e) {
                    // The exception is only printed and control falls through to the Sucesso
                    // below, so a table that cannot be read never blocks the file.
                    e.printStackTrace();
                }
            }
        }
        return new Sucesso();        
    }
}
