/*
 * Same signer fields and behavior as Assinante, stored in the assinante_termo table instead.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

@Tabela(nome = "assinante_termo")
public class AssinanteTermo extends Assinante {

	private static final long serialVersionUID = 7681816828432575880L;

}
