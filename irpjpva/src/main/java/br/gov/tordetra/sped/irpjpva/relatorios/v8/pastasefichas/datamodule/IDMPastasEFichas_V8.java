/*
 * Declares the record getters of the version-8 module on top of IDMPastasEFichas_V7, implemented
 * by DMPastasEFichasV8, with every getter able to throw ExcecaoBanco.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule.IDMPastasEFichas_V7;

public interface IDMPastasEFichas_V8 extends IDMPastasEFichas_V7 {

	@Override
	public Entidade10Colunas getRegistroX360() throws ExcecaoBanco;

	/**
	 * Newly declared here, along with X366, X371 and X375.
	 */
	public Entidade5Colunas getRegistroX365() throws ExcecaoBanco;
	
	public Entidade5Colunas getRegistroX366(String idPai) throws ExcecaoBanco;
	
	@Override
	public Entidade20Colunas getRegistroX370() throws ExcecaoBanco;
	
	public Entidade10Colunas getRegistroX371(String idPai) throws ExcecaoBanco;
	
	public Entidade10Colunas getRegistroX375(String idPai) throws ExcecaoBanco;
	
	@Override
	public Entidade15Colunas getRegistroX485() throws ExcecaoBanco;
	
}
