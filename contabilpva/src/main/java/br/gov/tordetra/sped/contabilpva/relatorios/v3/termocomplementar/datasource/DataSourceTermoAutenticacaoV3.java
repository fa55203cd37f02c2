/*
 * Authentication-term data source for the V3 layout. It keeps the parent's data and only rebuilds
 * the header, which ends with the version attribute read from the autenticacao element.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v3.termocomplementar.datasource;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.termo.LeitorTermoAutenticacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.DataSourceTermoAutenticacao;

import java.util.List;

public class DataSourceTermoAutenticacaoV3 extends DataSourceTermoAutenticacao {

    public DataSourceTermoAutenticacaoV3(LeitorTermoAutenticacao leitor, List<DadosAssinatura> listaAssinanteEscrituracao) {
        super(leitor, listaAssinanteEscrituracao);
    }

    @Override
    protected String getCabecalho(String uf) {
        // The state code is upper-cased, so uf must not be null. The version is read through the
        // reader held by the parent, from the autenticacao path.
        return "PRESIDÊNCIA DA REPÚBLICA\n" + "SECRETARIA DA MICRO E PEQUENA EMPRESA\n"
                + "SECRETARIA DE RACIONALIZAÇÃO E SIMPLIFICAÇÃO\n"
                + "DEPARTAMENTO DE REGISTRO EMPRESARIAL E INTEGRAÇÃO\n" + "JUNTA COMERCIAL DO "
                + uf.toUpperCase()
                + "                                                                           Versão: "
                + leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/@versao");
    }
}
