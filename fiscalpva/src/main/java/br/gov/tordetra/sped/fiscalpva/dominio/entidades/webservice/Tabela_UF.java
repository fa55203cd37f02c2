package br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/**
 * Uma UF da tabela do banco master: o código IBGE, a sigla e o nome da secretaria de fazenda que
 * recebe a escrituração.
 */
@Tabela(nome = "tabela_uf")
public class Tabela_UF extends ObjetoPersistente {

	/**
	 * Each nome must match a column of tabela_uf. codigo and sigla are mapped as CHAR, and only
	 * nome_secretaria as VARCHAR.
	 */
	@Campo(nome = "codigo", tipo = EnumTiposDeCampo.CHAR)
	private String codigo;

	@Campo(nome = "sigla", tipo = EnumTiposDeCampo.CHAR)
	private String sigla;

	@Campo(nome = "nome_secretaria", tipo = EnumTiposDeCampo.VARCHAR)
	private String nomeSecretaria;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public String getNomeSecretaria() {
		return nomeSecretaria;
	}

	public void setNomeSecretaria(String nomeSecretaria) {
		this.nomeSecretaria = nomeSecretaria;
	}
}
