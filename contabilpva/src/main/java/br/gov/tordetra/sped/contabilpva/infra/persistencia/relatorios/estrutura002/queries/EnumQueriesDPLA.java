/*
 * Has the same shape as the DMPL enum, but each J210 and J215 constant maps to its own id carrying
 * the DPLA prefix.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.queries;

	public enum EnumQueriesDPLA {
		
		OBTER_REGJ210("obter_DPLAregJ210"),
		OBTER_REGJ210_7001_V1("obter_DPLAregJ210_7001_V1"),
		OBTER_REGJ215("obter_DPLAregJ215");
		
		private String id;
		
		private EnumQueriesDPLA(String id) {
			this.id = id;
		}
		
		public String getId() {
			return id;
		}
}
