/*
 * Deauthentication-term data source for the V3 layout. It keeps the parent's data and signer list
 * and only rebuilds the header, which ends with the version attribute read from the
 * desautenticacao element.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v3.termocomplementar.datasource;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.DataSourceTermoDesautenticacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.LeitorTermoDesautenticacao;

import java.util.List;

public class DataSourceTermoDesautenticacaoV3 extends DataSourceTermoDesautenticacao {

    public DataSourceTermoDesautenticacaoV3(LeitorTermoDesautenticacao leitor,
            List<DadosAssinatura> listaAssinanteEscrituracao) {
        super(leitor, listaAssinanteEscrituracao);
    }

	@Override
	protected String getCabecalho(String uf) {
        // uf must not be null, since it is upper-cased. The version is read through the inherited
        // reader field from the desautenticacao path, not the autenticacao one.
        return "PRESIDÊNCIA DA REPÚBLICA\n" + "SECRETARIA DA MICRO E PEQUENA EMPRESA\n"
                + "SECRETARIA DE RACIONALIZAÇÃO E SIMPLIFICAÇÃO\n"
                + "DEPARTAMENTO DE REGISTRO EMPRESARIAL E INTEGRAÇÃO\n" + "JUNTA COMERCIAL DO "
                + uf.toUpperCase()
                + "                                                                           Versão: "
                + leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/@versao");
	}
}
